/*
 * Fetches the article list for one category and gives it to the attached view. It follows the same
 * request, scheduler, subscriber and addSubscribe path as MyTradesPresenter, and sends failures to
 * showErrorMsg.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class NoticePresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<NoticeContract.View>(),
        NoticeContract.Presenter<NoticeContract.View> {
    override fun articles(categoryId: String) {
        addSubscribe(retrofitHelper.articles(categoryId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<NoticeBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<NoticeBean>>) {
                        // The list comes from the response's content field; if no view is attached
                        // when it arrives, it is dropped.
                        mView?.articlesSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                }))
    }
}
