/*
 * Pairs each login-screen presenter request with a view callback. sessionsSuccess and
 * profileSuccess both deliver a UserBean, while downloadFile returns the raw Retrofit Response
 * with its ResponseBody instead of an unwrapped bean.
 */
package com.braroro.aicoolgo.mvp

import okhttp3.ResponseBody

import retrofit2.Response

interface LoginContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun sessions(phone: String, password: String)

        fun getOptions()

        fun profile()

        fun downloadFile(url: String)
    }

    interface View : BaseContract.BaseView {
        fun sessionsSuccess(data: UserBean)

        fun getOptionsSuccess(data: OptionsBean)

        fun profileSuccess(data: UserBean)

        fun downloadFileSuccess(response: Response<ResponseBody>)
    }
}
