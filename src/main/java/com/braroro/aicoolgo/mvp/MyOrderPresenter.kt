/*
 * Drives the order screens: each method sends one order request through RetrofitHelper and reports
 * the outcome to the attached MyOrderContract.View. Every method follows the same chain: build the
 * request, apply rxSchedulerHelper(), subscribe with a BaseSubscriber that is given mView, and
 * register the subscription through addSubscribe. Success calls a view method specific to that
 * operation, and every failure goes to showErrorMsg with only the message. mView is used through
 * safe calls, so a response that arrives while it is null reaches no view.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class MyOrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<MyOrderContract.View>(), MyOrderContract.Presenter<MyOrderContract.View> {

    /**
     * Fetches one page of orders, passing start and limit straight through, and routes the list to
     * a view callback chosen by status rather than by anything in the response.
     */
    override fun getOrders(status: String, start: Int, limit: Int) {
        val subscriber =
            retrofitHelper.getOrders(status, start, limit)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyOrderBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MyOrderBean>>) {
                        // Only the exact strings "", "0", "1", "2" and "3" are matched; for
                        // example status "2" ends at getOrdersDSHSuccess, while any other value,
                        // such as "4", completes without any view callback.
                        if ("" == status) {
                            mView?.getOrdersAllSuccess(data.content)
                        } else if ("0" == status) {
                            mView?.getOrdersDFKSuccess(data.content)
                        } else if ("1" == status) {
                            mView?.getOrdersDFHSuccess(data.content)
                        } else if ("2" == status) {
                            mView?.getOrdersDSHSuccess(data.content)
                        } else if ("3" == status) {
                            mView?.getOrdersYWCSuccess(data.content)
                        }
                    }

                    // The numeric code is dropped; the view sees only the message text.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        // Registers the subscription with RxPresenter through addSubscribe, as every method here
        // does.
        addSubscribe(subscriber)
    }

    /**
     * Loads a single order by id and passes the response content to getOrderDetailSuccess.
     */
    override fun getOrderDetail(id: String) {
        val subscriber =
            retrofitHelper.getOrderDetail(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<MyOrderBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<MyOrderBean>) {
                        mView?.getOrderDetailSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Calls the cancleOrder endpoint; the ContentBean payload is ignored and the view is only told
     * the cancel succeeded.
     */
    override fun cancelOrder(id: String) {
        val subscriber =
            retrofitHelper.cancleOrder(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.cancleOrderSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Sends the payment password together with the order id; the returned OrderBean content is
     * handed to postOrderPaySuccess.
     */
    override fun postOrderPay(pwd: String, id: String) {
        val subscriber =
            retrofitHelper.postOrderPay(pwd, id)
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

    /**
     * Confirms the order by id; as with cancelOrder and delOrder, success carries no data to the
     * view.
     */
    override fun confirmOrder(id: String) {
        val subscriber =
            retrofitHelper.confirmOrder(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.confirmOrderSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Deletes the order by id and reports only success or the error message.
     */
    override fun delOrder(id: String) {
        val subscriber =
            retrofitHelper.delOrder(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.delOrderSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }
}
