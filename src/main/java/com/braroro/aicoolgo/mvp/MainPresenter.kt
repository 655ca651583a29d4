/*
 * Fetches agent data for the main screen. getAgent makes the request through RetrofitHelper,
 * passes data.content to getAgentSuccess or shows the failure message, and registers the
 * subscription with addSubscribe.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class MainPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MainContract.View>(), MainContract.Presenter<MainContract.View> {
    override fun getAgent() {
        val subscriber = retrofitHelper.getAgent().compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<AgentBean>) {
                        mView?.getAgentSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // The failure code is dropped, so only the message reaches the view, and
                        // nothing happens if mView is null.
                        mView?.showErrorMsg(message)
                    }
                })
        addSubscribe(subscriber)
    }
}
