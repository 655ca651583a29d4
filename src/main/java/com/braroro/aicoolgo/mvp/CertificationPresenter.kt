/*
 * Runs four certification network requests through the injected RetrofitHelper and passes each
 * result to the attached view. Every method follows one pattern: fetch, apply the shared
 * rxSchedulerHelper transformer, subscribe with a BaseSubscriber built from the view, then
 * register the subscription with addSubscribe. The presenter keeps no state of its own between
 * calls. Each view call uses a safe call, so a result that arrives while mView is null is silently
 * dropped.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class CertificationPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<CertificationContract.View>(), CertificationContract.Presenter<CertificationContract.View> {

    override fun getAlipayRequirements() {
        val subscribe = retrofitHelper.getAlipayRequirement()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean1>(mView) {
                override fun onSuccess(data: BaseResponseBean1) {
                    mView?.getAlipayRequirementsSuccess(data)

                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)

                }

            })
        // Hands the disposable to the RxPresenter base through addSubscribe; the other three
        // methods do the same.
        addSubscribe(subscribe)
    }
    override fun getVerifyToken() {
        val subscribe = retrofitHelper.getVerifyToken()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean1>(mView) {
                override fun onSuccess(data: BaseResponseBean1) {
                    mView?.getVerifyTokenSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        addSubscribe(subscribe)
    }

    override fun verifyFinish() {
        val subscribe = retrofitHelper.verifyFinish()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CertifycationBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CertifycationBean>) {
                    // Unwraps the response envelope so the view receives only the
                    // CertifycationBean content.
                    mView?.verifyFinishSuccess(data.content)

                }

                override fun onFailure(code: Int, message: String) {
                    // This is the only request whose failure goes to a dedicated callback rather
                    // than showErrorMsg; the numeric code is discarded.
                    mView?.verifyFinishFail(message)

                }

            })
        addSubscribe(subscribe)
    }

    override fun profile() {
        val subscribe = retrofitHelper.profile()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserBean>) {
                    mView?.profileSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        addSubscribe(subscribe)
    }


}
