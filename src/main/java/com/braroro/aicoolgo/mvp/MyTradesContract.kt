/*
 * Defines the contract between the trade screens and their presenter. The Presenter sends requests
 * for image upload, payment confirmation, trade lists, details and orders, and the View receives
 * the results. Every View callback has an empty default body, so an implementer overrides only the
 * ones it uses.
 */
package com.braroro.aicoolgo.mvp

import java.io.File

interface MyTradesContract {

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun addImage(file: File)

        fun postPayConfirm(img: String, id: String)

        fun getMyTransactions(type: Int, start: Int, limit: Int)

        fun getTransactionDetail(id: String)

        fun getTransactionsOrder(finish: Boolean, start: Int, limit: Int)

        fun postSweat(pwd: String, id: String)
    }

    interface View : BaseContract.BaseView {

        fun addImageSuccess(data: ImgResponse) {}

        fun postPayConfirmSuccess() {}

        fun getMyTransactionsBuySuccess(list: List<MyTradesBean>) {}

        fun getMyTransactionsSellSuccess(list: List<MyTradesBean>) {}

        fun getTransactionDetailSuccess(data: MyTradeDetailBean) {}

        /**
         * These two callbacks share one result type and match the finish argument of
         * getTransactionsOrder.
         */
        fun getTransactionsOrderFinishFalseSuccess(list: List<MyTradesStatusBean>) {}

        fun getTransactionsOrderFinishTrueSuccess(list: List<MyTradesStatusBean>) {}

        fun postSweatSuccess() {}
    }
}
