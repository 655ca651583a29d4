/*
 * Fetches the user profile and the order statistics through RetrofitHelper. Each request is
 * composed with rxSchedulerHelper and subscribed with a BaseSubscriber bound to mView. On success
 * the response's content goes to the view; on failure the error message is shown. Each
 * subscription is then registered through RxPresenter's addSubscribe.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class MinePresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<MineContract.View>(), MineContract.Presenter<MineContract.View> {


    /**
     * 获取用户基本信息
     */
    override fun profile() {
        val subscriber = retrofitHelper.profile()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        // The safe call drops the result silently if no view is attached when the
                        // response arrives.
                        mView?.profileSuccess(data.content)
                    }

                    // The numeric code is ignored; only the message reaches the view.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        // This registration happens after subscribeWith has already started the request.
        addSubscribe(subscriber)
    }

    /**
     * 获取订单统计
     */
    override fun getOrdersStat() {
        val subscriber = retrofitHelper.getOrdersStat()
                .compose(rxSchedulerHelper<BaseResponseBean<List<OrderStatBean>>>())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OrderStatBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OrderStatBean>>) {
                        mView?.getOrdersStatSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }
}
