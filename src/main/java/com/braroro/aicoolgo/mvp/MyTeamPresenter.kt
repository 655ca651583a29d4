/*
 * Loads team data through RetrofitHelper and passes the results to the attached
 * MyTeamContract.View. Each method builds one request, composes it with rxSchedulerHelper,
 * subscribes a BaseSubscriber bound to mView, and registers the subscription through addSubscribe.
 * Success goes to a view-specific callback and failure to showErrorMsg.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class MyTeamPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MyTeamContract.View>(), MyTeamContract.Presenter<MyTeamContract.View> {

    override fun getLittleActive() {
        addSubscribe(retrofitHelper.getLittleActive()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean1>(mView) {

                override fun onSuccess(data: BaseResponseBean1) {
                    // Because of the safe call, a result that arrives while mView is null is
                    // dropped.
                    mView?.getLittleActiveSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            }))
    }

    override fun getTeam(start: Int, limit: Int) {
        addSubscribe(retrofitHelper.getTeam(start, limit)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyTeamBean>>>(mView) {

                override fun onSuccess(data: BaseResponseBean<List<MyTeamBean>>) {
                    // Only the content list reaches the view, and the rest of the response wrapper
                    // stops here.
                    mView?.getTeamSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            }))
    }

}
