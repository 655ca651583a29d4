/*
 * Fetches skin lists and submits a skin choice through RetrofitHelper. Each call composes the
 * request with rxSchedulerHelper and subscribes a BaseSubscriber built with the current view. It
 * then registers the subscription with addSubscribe. Successes go to the view's matching callback.
 * Failures pass only the message to showErrorMsg, and the code is dropped.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class SkinPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<SkinContract.View>(), SkinContract.Presenter<SkinContract.View> {
    override fun postSkin(skinId:String,pwd:String) {
        // skinId and pwd are sent as given. The success callback ignores the response body, so the
        // view learns only that the call succeeded.
        val subscriber= retrofitHelper.postSkin(skinId,pwd)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView){
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    mView?.postSkinSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getSkins() {
        // getSkins and getMySkins differ only in the RetrofitHelper call and in which view
        // callback receives data.content.
        val subscriber=retrofitHelper.getSkins().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SkinBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<SkinBean>>) {
                    mView?.getSkinsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun getMySkins() {
        val subscriber=retrofitHelper.getMySkins().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SkinBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<SkinBean>>) {
                    mView?.getMySkinsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        addSubscribe(subscriber)
    }
}
