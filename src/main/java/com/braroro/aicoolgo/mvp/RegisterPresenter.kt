/*
 * Presenter for registration: getCode requests a code for a phone number and type, and postMember
 * creates the account. Both methods hand a scheduled RetrofitHelper Observable to addSubscribe via
 * a BaseSubscriber bound to mView. The view must be ready for getCodeFail from either call.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class RegisterPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<RegisterContract.View>(), RegisterContract.Presenter<RegisterContract.View> {
    /**
     * On success or failure the view is told only the outcome; the ContentBean reply is ignored.
     */
    override fun getCode(phone: String, type: Int) {
        addSubscribe(retrofitHelper.getCode(phone, type)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.getCodeSuccess()
                    }

                    // No error message is shown here, unlike postMember; the view gets getCodeFail
                    // alone, and code and message are dropped.
                    override fun onFailure(code: Int, message: String) {
                        mView?.getCodeFail()
                    }
                })
        )
    }

    /**
     * On success the registered UserBean from content goes straight to the view.
     */
    override fun postMember(phone: String, code: String, password: String, inviteCode: String, nickname: String) {
        addSubscribe(retrofitHelper.postMember(phone, code, password, inviteCode, nickname)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponseBean<UserBean>>(mView){
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.postMemberSuccess(data.content)
                    }

                    // A failed registration reports through getCodeFail too, and shows the
                    // server's message.
                    override fun onFailure(code: Int, message: String) {
                        mView?.getCodeFail()
                        mView?.showErrorMsg(message)
                    }

                }))
    }
}
