/*
 * Turns feedback-screen actions into network calls on RetrofitHelper and reports the results to
 * the attached FeedbackContract.View. Each method builds a request, applies rxSchedulerHelper(),
 * subscribes a BaseSubscriber built with mView, and passes the subscription to addSubscribe from
 * RxPresenter. On success a view callback gets the response content, or nothing at all. On failure
 * most methods show the server message, but image upload reports only a bare failure. Every view
 * call uses a safe call, so nothing happens if mView is null when a result arrives.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<FeedbackContract.View>(), FeedbackContract.Presenter<FeedbackContract.View> {

    override fun getArticles(categoryId: String) {
        addSubscribe(retrofitHelper.getArticles(categoryId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ArticleBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ArticleBean>>) {
                        // content holds the article list for categoryId and goes to the view as
                        // is.
                        mView?.getArticlesSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        )
    }

    /**
     * start and limit are passed through unchanged, so any paging arithmetic happens in the
     * caller.
     */
    override fun getFeedbacks(start: Int, limit: Int) {
        addSubscribe(retrofitHelper.getFeedbacks(start, limit)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<FeedbackBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<FeedbackBean>>) {
                        mView?.getFeedbacksSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        )
    }

    override fun postFeedback(category: String, content: String, img: String, contact: String) {
        addSubscribe(retrofitHelper.postFeedback(category, content, img, contact)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    // The response content is ignored; only the fact of success reaches the view.
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.postFeedbackSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        )
    }

    override fun addImage(file: File) {
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The first argument is a text/plain part holding this fixed string, sent alongside the
        // image part.
        addSubscribe(retrofitHelper.postImage(RequestBody.create(MediaType.parse("text/plain"), "300X300,800X800"), part)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ImgResponse>>(mView) {
                    override fun onSuccess(t: BaseResponseBean<ImgResponse>) {
                        mView?.addImageSuccess(t.content)
                    }

                    // Code and message are dropped here, so the view learns only that the upload
                    // failed, unlike the other calls.
                    override fun onFailure(code: Int, message: String) {
                        mView?.addImageFail()
                    }
                })
        )

    }

    override fun delFeedback(id: String) {
        addSubscribe(retrofitHelper.delFeedback(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    // The view gets no id back, so this callback alone cannot tell it which item
                    // was removed.
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.delFeedback()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                })
        )
    }
}
