/*
 * Declares the certification view callbacks and the presenter requests whose results reach them.
 */
package com.braroro.aicoolgo.mvp

interface CertificationContract {

    interface View : BaseContract.BaseView {


        /**
         * 认证请求结果
         */
        fun verifyFinishSuccess(data: CertifycationBean)

        /**
         * Receives the error message when verification completion fails; the other requests report
         * errors through showErrorMsg instead.
         */
        fun verifyFinishFail(msg: String)

        fun getVerifyTokenSuccess(data: BaseResponseBean1)


        fun getAlipayRequirementsSuccess(data: BaseResponseBean1)

        fun profileSuccess(data: UserBean)

    }
    interface Presenter<T> : BaseContract.BasePresenter<T>{
        fun getVerifyToken()

        fun verifyFinish()

        fun getAlipayRequirements()

        fun profile()


    }
}
