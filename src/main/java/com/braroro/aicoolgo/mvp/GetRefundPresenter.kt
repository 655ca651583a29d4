/*
 * Adds no behavior to RxPresenter; the injected RetrofitHelper is a bare constructor parameter,
 * never stored as a property.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter

import javax.inject.Inject

class GetRefundPresenter @Inject constructor(retrofitHelper: RetrofitHelper) : RxPresenter<GetRefundContract.View>(), GetRefundContract.Presenter<GetRefundContract.View> {

}
