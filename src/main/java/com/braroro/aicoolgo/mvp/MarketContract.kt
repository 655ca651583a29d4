/*
 * Declares the market screen's transaction requests and the view callbacks that receive their
 * results.
 */
package com.braroro.aicoolgo.mvp

interface MarketContract {
    /**
     * Each callback has an empty default body, so a view overrides only the ones it needs and the
     * rest are silently ignored.
     */
    interface View : BaseContract.BaseView {
        fun getTransactionsSuccess(list: List<MarketBean>) {}
        fun postTransactionsSuccess(data: BaseResponseBean<ContentBean>) {}
        fun sellTransactionSuccess(data: BaseResponseBean<ContentBean>) {}
        fun cancelTransationSuccess(data: BaseResponseBean<ContentBean>) {}
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getTransactions(phone: String, start: Int, limit: Int)
        fun postTransactions(type: Int, num: Int, price: String)
        fun sellTransaction(pwd: String, id: String)
        fun cancleTransation(id: String)
    }
}
