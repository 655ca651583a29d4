/*
 * Runs the login screen's four server calls (options, sessions, profile and file download) through
 * RetrofitHelper and reports each result to the attached view. Each method builds the request,
 * composes it with rxSchedulerHelper, subscribes with a BaseSubscriber tied to mView, and passes
 * the subscription to addSubscribe. On success the payload goes to a matching view method. On
 * failure only the message is shown, and the code is ignored.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * mView is read inside each callback when the response arrives, not when the request starts. If
 * the view is null by then, the ?. call is skipped silently.
 */
class LoginPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<LoginContract.View>(), LoginContract.Presenter<LoginContract.View> {
    override fun getOptions() {
        val subscriber = retrofitHelper.getOptions().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<OptionsBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<OptionsBean>) {
                        mView?.getOptionsSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Calls retrofitHelper.login with the given phone and password. On success only data.content,
     * the UserBean, reaches sessionsSuccess.
     */
    override fun sessions(phone: String, password: String) {
        val subscriber = retrofitHelper.login(phone, password).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.sessionsSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun profile() {
        val subscriber = retrofitHelper.profile().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.profileSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }


    /**
     * Unlike the other calls, this one passes the whole Response<ResponseBody> to the view rather
     * than an unwrapped content field. Reading the body is left to downloadFileSuccess.
     */
    override fun downloadFile(url: String) {
        val subscriber = retrofitHelper.downloadFile(url).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<Response<ResponseBody>>(mView) {
                    override fun onSuccess(data: Response<ResponseBody>) {
                        mView?.downloadFileSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }

}
