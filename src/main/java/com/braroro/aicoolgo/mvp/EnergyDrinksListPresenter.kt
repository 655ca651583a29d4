/*
 * Injected presenter for the list contract with no members of its own; its RetrofitHelper
 * parameter is not kept as a property.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import javax.inject.Inject

class EnergyDrinksListPresenter @Inject constructor(retrofitHelper: RetrofitHelper) :
    RxPresenter<EnergyDrinksListContract.View>(), EnergyDrinksListContract.Presenter<EnergyDrinksListContract.View> {
}
