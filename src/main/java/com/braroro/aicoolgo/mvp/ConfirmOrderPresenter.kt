/*
 * Drives checkout by loading the default address, submitting an order and paying for an order,
 * each as a separate request through RetrofitHelper. All three methods follow the same path:
 * compose with rxSchedulerHelper, subscribe with a BaseSubscriber built on mView, forward content
 * on success or the message on failure, then register the subscription with addSubscribe. The
 * presenter stores nothing of its own between calls, so nothing here makes an order be placed
 * before it is paid; the caller must supply the order id to postOrderPay.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class ConfirmOrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ConfirmOrderContract.View>(),ConfirmOrderContract.Presenter<ConfirmOrderContract.View>{
    override fun getDefaultAddress() {
        val subscriber = retrofitHelper.getDefaultAddr()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AddressBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AddressBean>) {
                    mView?.getDefaultAddressSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    // The error code is ignored; only the message is shown.
                    mView?.showErrorMsg(message)

                }

            })
        addSubscribe(subscriber)
    }

    override fun postOrders(data: ConfirmOrderBean) {
        val subscriber = retrofitHelper.postOrders(data)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<PostOrderSuccessBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<PostOrderSuccessBean>) {
                    mView?.postOrdersSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)

                }

            })
        addSubscribe(subscriber)
    }

    override fun postOrderPay(pwd: String, id: String) {
        // pwd is forwarded as given, with no checking or trimming here.
        val subscriber = retrofitHelper.postOrderPay(pwd, id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<OrderBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<OrderBean>) {
                    mView?.postOrderPaySuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)

                }

            })
        addSubscribe(subscriber)
    }
}
