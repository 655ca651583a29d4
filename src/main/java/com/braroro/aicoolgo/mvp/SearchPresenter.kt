/*
 * Loads the hot search tags for a search screen. getTags sends the request through the injected
 * RetrofitHelper and passes the subscription to addSubscribe. The attached view then receives
 * either the tag list or an error message.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class SearchPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<SearchContract.View>(), SearchContract.Presenter<SearchContract.View> {
    override fun getTags() {
        addSubscribe(retrofitHelper.getTags().compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<List<SearchHotBean>>>(mView) {
            override fun onSuccess(data: BaseResponseBean<List<SearchHotBean>>) {
                // mView is read when the callback runs, so the result is dropped if no view is
                // attached.
                mView?.getTagsSuccess(data.content)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(message)
            }
        })
        )
    }


}
