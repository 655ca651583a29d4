/*
 * Sends payment-password and code requests through RetrofitHelper and reports each outcome back to
 * the attached view. Each method builds a request stream, applies rxSchedulerHelper, and
 * subscribes a BaseSubscriber that routes success and failure to view callbacks. It then hands the
 * resulting Disposable to addSubscribe. Every callback goes through mView?, so a null view turns
 * it into a no-op.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * T is fixed to PayPasswordContract.View, so mView exposes the password-specific callbacks.
 */
class PayPasswordPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<PayPasswordContract.View>(),
        PayPasswordContract.Presenter<PayPasswordContract.View> {
    override fun postPayPwd(pwd: String) {
        val disposable: Disposable = retrofitHelper.postPayPwd(pwd)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(t: BaseResponseBean<ContentBean>) {
                        mView?.postPayPwdSuccess()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        mView?.showErrorMsg(msg)
                    }
                })
        // Passes the subscription to the RxPresenter base instead of discarding it.
        addSubscribe(disposable)
    }

    override fun changePayPwd(phone: String, code: String, pwd: String) {
        val disposable: Disposable = retrofitHelper.changePayPwd(phone, code, pwd)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(t: BaseResponseBean<ContentBean>) {
                        mView?.changePayPwdSuccess()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        mView?.showErrorMsg(msg)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The type value is forwarded untouched to RetrofitHelper.getCode.
     */
    override fun getCode(phone: String, type: Int) {
        val disposable: Disposable = retrofitHelper.getCode(phone, type)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(t: BaseResponseBean<ContentBean>) {
                        mView?.getCodeSuccess()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        // Unlike the other two requests, a code failure ignores code and msg and
                        // only signals getCodeFail, so no error message is shown here.
                        mView?.getCodeFail()
                    }
                })
        addSubscribe(disposable)
    }
}
