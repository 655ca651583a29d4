/*
 * Contract for registration: the presenter requests a code and creates a member, and the view gets
 * code and member callbacks.
 */
package com.braroro.aicoolgo.mvp

interface RegisterContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getCode(phone: String, type: Int)
        fun postMember(phone: String, code: String,password: String,inviteCode: String,nickname: String)
    }

    interface View : BaseContract.BaseView {
        fun getCodeSuccess()
        /**
         * Has no parameters, so a view cannot tell the reason for a failure from this callback
         * alone.
         */
        fun getCodeFail()
        fun postMemberSuccess(data: UserBean)
    }
}
