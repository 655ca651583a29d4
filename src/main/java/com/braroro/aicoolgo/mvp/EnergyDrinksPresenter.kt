/*
 * Loads the energy drink list, queries the user's own drinks and submits a claim. Each does so by
 * taking a request from retrofitHelper, applying rxSchedulerHelper and subscribing with a
 * BaseSubscriber built from mView. Success goes to a matching view callback and failure to
 * showErrorMsg, and every subscription is handed to addSubscribe so RxPresenter keeps track of it.
 * All view calls go through mView?., so a response that arrives with no view attached is dropped.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * 能量饮料模块的P层
 */
class EnergyDrinksPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<EnergyDrinksContract.View>(),EnergyDrinksContract.Presenter<EnergyDrinksContract.View>{

    /**
     * 获取能量饮料列表数据
     */
    override fun buffers() {
        val disposable = retrofitHelper.buffers()
            .compose(rxSchedulerHelper()).subscribeWith(object :BaseSubscriber<BaseResponseBean<List<EnergyDrinksListBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<EnergyDrinksListBean>>) {
                    // Only the content field reaches the view; no other field of the response
                    // wrapper is read here.
                    mView?.buffersSuccess(data.content)
                }

                // The code argument is ignored; the view only receives the message text.
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        addSubscribe(disposable)
    }

    /**
     * 查询我的能量饮料
     */
    override fun getMyBuffers(valid: Boolean) {
        // valid is passed on unchanged; this presenter does not interpret it.
        val disposable = retrofitHelper.getMyBuffers(valid)
            .compose(rxSchedulerHelper()).subscribeWith(object :BaseSubscriber<BaseResponseBean<List<EnergyDrinksMineBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<EnergyDrinksMineBean>>) {
                    mView?.getMyBuffersSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * 领取能量饮料
     */
    override fun postMyBuffers(bufferId: String, num: Int, pwd: String) {
        val disposable = retrofitHelper.postMyBuffers(bufferId, num, pwd)
            .compose(rxSchedulerHelper()).subscribeWith(object :BaseSubscriber<BaseResponseBean<ContentBean>>(mView){
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    // The response body is not read; the view is only told that the claim
                    // succeeded.
                    mView?.postMyBuffersSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        addSubscribe(disposable)

    }
}
