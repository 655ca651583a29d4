/*
 * Sends the password requests through the injected RetrofitHelper and reports each outcome to the
 * attached view. Each method builds an Rx chain, applies rxSchedulerHelper, subscribes with a
 * BaseSubscriber bound to mView and passes the subscription to addSubscribe. The three calls are
 * independent, and none waits for another.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class SetLoginPwPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<SetLoginPwContract.View>(), SetLoginPwContract.Presenter<SetLoginPwContract.View> {
    /**
     * Sends the phone, code and new password together. Only success is signalled, and the
     * ContentBean payload is not read.
     */
    override fun changePwd(phone: String, code: String, pwd: String) {
        addSubscribe(retrofitHelper.changePwd(phone, code, pwd).compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.changePwdSuccess()
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(message)
            }
        })
        )
    }

    /**
     * Sends only the new password, with no phone or code.
     */
    override fun postPwd(pwd: String) {
        addSubscribe(retrofitHelper.postPwd(pwd).compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.postPwdSuccess()
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(message)
            }
        })
        )
    }


    override fun getCode(phone: String, type: Int) {
        addSubscribe(retrofitHelper.getCode(phone, type).compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.getCodeSuccess()
            }

            // Unlike the other two calls, a failure here shows no message. The server's code and
            // message are dropped, and the view only gets getCodeFail.
            override fun onFailure(code: Int, message: String) {
                mView?.getCodeFail()
            }

        })
        )

    }

}
