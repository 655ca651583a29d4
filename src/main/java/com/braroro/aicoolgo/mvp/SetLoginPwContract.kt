/*
 * Declares the contract for changing or setting the login password and for requesting a
 * verification code.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.mvp.BaseContract.BasePresenter
import com.braroro.aicoolgo.mvp.BaseContract.BaseView

interface SetLoginPwContract {
    interface View : BaseView {
        /**
         * These view callbacks have empty default bodies, so a view overrides only the ones it
         * uses and the rest do nothing.
         */
        fun changePwdSuccess() {}
        fun getCodeSuccess() {}
        fun getCodeFail() {}
        fun postPwdSuccess() {}
    }

    interface Presenter<T> : BasePresenter<T> {
        fun changePwd(phone: String, code: String, pwd: String)
        fun getCode(phone: String, type: Int)
        fun postPwd(pwd: String)
    }

}
