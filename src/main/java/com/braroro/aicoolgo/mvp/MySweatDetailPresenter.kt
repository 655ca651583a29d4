/*
 * Loads coin detail entries for the view: coinDetails requests a page from RetrofitHelper, applies
 * rxSchedulerHelper(), and subscribes with a BaseSubscriber that is given mView. The list in the
 * response content goes to coinDetailsSuccess, any failure message goes to showErrorMsg, and the
 * subscription is registered through addSubscribe.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class MySweatDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<MySweatDetailContract.View>(), MySweatDetailContract.Presenter<MySweatDetailContract.View> {
    /**
     * type, start and limit are passed to the request unchanged, and the failure code is dropped
     * in favour of the message.
     */
    override fun coinDetails(type: String, start: Int, limit: Int) {
        val subscriber =
            retrofitHelper.coinDetails(type, start, limit)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<MutableList<MySweatDetailBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<MutableList<MySweatDetailBean>>) {
                        mView?.coinDetailsSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }
}
