/*
 * A shop presenter with no body: it only binds the shop contract to RxPresenter and holds the
 * injected RetrofitHelper.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import javax.inject.Inject

class ShopPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<ShopContract.View>(), ShopContract.Presenter<ShopContract.View>
