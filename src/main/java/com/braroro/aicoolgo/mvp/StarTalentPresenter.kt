/*
 * Loads the level list through RetrofitHelper.masterLevels, composes it with rxSchedulerHelper and
 * registers the subscription with addSubscribe. The list in data.content goes to
 * getMasterLevelsSuccess, and failures send only the message to showErrorMsg.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class StarTalentPresenter @Inject
    constructor(val retrofitHelper: RetrofitHelper):RxPresenter<StarTalentContract.View>(),StarTalentContract.Presenter<StarTalentContract.View>{
        override fun getMasterLevels() {
            val subscriber= retrofitHelper.masterLevels()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<StarTalentBean>>>(mView){
                    override fun onSuccess(data: BaseResponseBean<List<StarTalentBean>>) {
                        // The safe call skips delivery when mView is null at the moment the
                        // response arrives.
                        mView?.getMasterLevelsSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                })
            addSubscribe(subscriber)
        }
    }
