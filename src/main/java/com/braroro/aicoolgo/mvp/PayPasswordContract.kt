/*
 * Declares the view callbacks and presenter requests for getting a code and for setting or
 * changing a payment password.
 */
package com.braroro.aicoolgo.mvp

interface PayPasswordContract {

    interface View : BaseContract.BaseView {
        /**
         * Empty default bodies let a view override only the callbacks it needs.
         */
        fun getCodeSuccess() {}
        fun getCodeFail() {}

        fun postPayPwdSuccess() {}

        fun changePayPwdSuccess() {}
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getCode(phone: String, type: Int)

        fun postPayPwd(pwd: String)

        fun changePayPwd(phone: String, code: String, pwd: String)
    }
}
