/*
 * Requests activity details for a type and a start/limit window through RetrofitHelper. The list
 * in the response content goes to the view, or the error message on failure. The subscription is
 * registered with addSubscribe.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class MyActivePresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    :RxPresenter<MyActiveContract.View>(),MyActiveContract.Presenter<MyActiveContract.View>{

    override fun activeDetails(type: String, start: Int, limit: Int) {
        // Type, start and limit pass through unchecked, so zero or negative values reach the
        // request as given.
        val subscriber = retrofitHelper.activeDetails(type,start,limit)
                .compose(rxSchedulerHelper<BaseResponseBean<List<MyActiveBean>>>())
                .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<MyActiveBean>>>(mView){
                    override fun onSuccess(data: BaseResponseBean<List<MyActiveBean>>) {
                        mView?.activeDetailsSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                })
        addSubscribe(subscriber)
    }
}
