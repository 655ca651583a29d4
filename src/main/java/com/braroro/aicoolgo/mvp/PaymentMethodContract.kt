/*
 * Declares the view callbacks and presenter requests for listing, adding and modifying payment
 * accounts. Unlike PayPasswordContract, every view callback here is abstract.
 */
package com.braroro.aicoolgo.mvp

interface PaymentMethodContract {

    interface View : BaseContract.BaseView {
        fun getAccountSuccess(list: List<PaymentMethodBean>)

        fun postAccountSuccess()

        fun modifyAccountSuccess()
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getAccount()

        fun postAccount(type: Int, account: String, accountName: String, pwd: String)

        fun modifyAccount(type: Int, account: String, accountName: String, pwd: String, id: String)
    }
}
