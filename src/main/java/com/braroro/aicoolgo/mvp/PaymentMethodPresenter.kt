/*
 * Presenter for the account screens: each of the three calls takes a request Observable from
 * RetrofitHelper, applies rxSchedulerHelper, and subscribes with a BaseSubscriber built on the
 * current mView. The returned subscription is passed to addSubscribe. A success forwards to one
 * view callback, and a failure shows the server's message. mView is read with ?. at callback time,
 * so if it is null then nothing is called and the result is dropped.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class PaymentMethodPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<PaymentMethodContract.View>(), PaymentMethodContract.Presenter<PaymentMethodContract.View> {
    /**
     * Fetches the account list; the view receives only the response's content list, not the
     * wrapper.
     */
    override fun getAccount() {
        addSubscribe(retrofitHelper.getAccounts()
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<PaymentMethodBean>>>(mView){
                    override fun onSuccess(data: BaseResponseBean<List<PaymentMethodBean>>) {
                        mView?.getAccountSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                })

        )
    }

    /**
     * Differs from postAccount only by the trailing id, which picks the existing account to
     * change; the ContentBean payload of the reply is ignored.
     */
    override fun modifyAccount(type: Int, account: String, accountName: String, pwd: String, id: String) {
        addSubscribe(retrofitHelper.modifyAccount(type, account, accountName, pwd, id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponseBean<ContentBean>>(mView){
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.modifyAccountSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                })

        )

    }

    /**
     * Same fields as modifyAccount but without an id; success tells the view without passing any
     * reply data.
     */
    override fun postAccount(type: Int, account: String, accountName: String, pwd: String) {
        addSubscribe(retrofitHelper.postAccount(type, account, accountName, pwd)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponseBean<ContentBean>>(mView){
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.postAccountSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)

                    }

                })

        )

    }


}
