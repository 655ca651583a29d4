/*
 * Fetches the level list through RetrofitHelper, applies rxSchedulerHelper, and passes the
 * result's content to the attached view, or shows the failure message instead.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class UserLevelPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<UserLevelContract.View>(), UserLevelContract.Presenter<UserLevelContract.View> {

    override fun levels() {
        val subscribe = retrofitHelper.levels()
            .compose(rxSchedulerHelper<BaseResponseBean<List<UserLevelBean>>>())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<UserLevelBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<UserLevelBean>>) {
                    // mView is nullable, so the safe call skips delivery when no view is attached.
                    mView?.levelsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }

            })
        // Passes the subscription to the inherited addSubscribe rather than discarding it.
        addSubscribe(subscribe)
    }
}
