/*
 * Loads products and banners through RetrofitHelper and hands the results to the attached view.
 * Each request runs through rxSchedulerHelper, is subscribed with a BaseSubscriber built from
 * mView, and is registered with addSubscribe. On success the response's content list goes to the
 * matching view callback; on failure the view shows the message.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class ShoppingmallPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ShoppingmallContract.View>(), ShoppingmallContract.Presenter<ShoppingmallContract.View>  {

    override fun products(name: String, sortType: String, categoryId: String, start: Int, limit: Int) {
        val subscribe = retrofitHelper.products1(name,sortType,categoryId,start,limit)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<GoodsData>>>(mView) {

                override fun onSuccess(data: BaseResponseBean<List<GoodsData>>) {
                    // The ?. call skips delivery when no view is attached, so a late response is
                    // dropped.
                    mView?.productsSuccess(data.content)
                }
                override fun onFailure(code: Int, message: String) {
                    // The error code is ignored; only the message reaches the view.
                    mView?.showErrorMsg(message)
                }
            })
        // Keeps the subscription with the presenter through addSubscribe, just as banners does.
        addSubscribe(subscribe)
    }

    override fun banners() {
        val subscribe = retrofitHelper.banners()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<BannerBean>>>(mView) {

                override fun onSuccess(data: BaseResponseBean<List<BannerBean>>) {
                    mView?.bannersSuccess(data.content)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        addSubscribe(subscribe)
    }
}
