/*
 * Handles market transactions: listing, posting, selling and cancelling, each sent through
 * RetrofitHelper with the result reported to the market view. All four follow the same steps:
 * compose with rxSchedulerHelper, subscribe with a BaseSubscriber tied to mView, pass success to a
 * matching view method, show only the error message on failure, and register the subscription with
 * addSubscribe. Only the listing unwraps content; the other three pass the whole BaseResponseBean.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class MarketPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MarketContract.View>(), MarketContract.Presenter<MarketContract.View> {
    /**
     * Sends pwd and id to retrofitHelper.sellTransaction. The full BaseResponseBean, not just its
     * content, reaches sellTransactionSuccess.
     */
    override fun sellTransaction(pwd: String, id: String) {
        val subscriber = retrofitHelper.sellTransaction(pwd, id).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.sellTransactionSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * cancleTransation calls retrofitHelper.cancelTransation, and success goes to
     * cancelTransationSuccess. Renaming any of these must be matched in the contract and in
     * RetrofitHelper.
     */
    override fun cancleTransation(id: String) {
        val subscriber = retrofitHelper.cancelTransation(id).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.cancelTransationSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * start and limit go to the server unchanged, so the caller works out the paging. The
     * unwrapped list goes to the view.
     */
    override fun getTransactions(phone: String, start: Int, limit: Int) {
        val subscriber = retrofitHelper.getTransactions(phone, start, limit).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MarketBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MarketBean>>) {
                        mView?.getTransactionsSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * price is a String here, while MarketBean.price is a Double, so the caller formats the value
     * before this call.
     */
    override fun postTransactions(type: Int, num: Int, price: String) {
        val subscriber = retrofitHelper.postTransactions(type, num, price).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.postTransactionsSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

}
