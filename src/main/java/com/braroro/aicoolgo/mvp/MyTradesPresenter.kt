/*
 * Sends trade-related requests through the injected RetrofitHelper and reports each result to the
 * attached view. Every method follows the same path: build the call, apply rxSchedulerHelper,
 * subscribe with a BaseSubscriber given mView, and hand the subscription to addSubscribe. On
 * success the response's content goes to a view callback. For the two list requests, the callback
 * is chosen by the type or finish argument. On failure only the message reaches showErrorMsg, and
 * the numeric code is ignored. mView is read again when each callback runs, so a view detached in
 * between receives nothing.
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

class MyTradesPresenter @Inject
        constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<MyTradesContract.View>(), MyTradesContract.Presenter<MyTradesContract.View> {
    // Loads one trade's detail by id and passes the response content to
    // getTransactionDetailSuccess.
    override fun getTransactionDetail(id: String) {
        addSubscribe(retrofitHelper.getTransactionDetail(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<MyTradeDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<MyTradeDetailBean>) {
                        // mView may be null once the view is gone, and then the result is
                        // silently dropped.
                        mView?.getTransactionDetailSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                }))
    }

    // start and limit go to the request unchanged, so paging is left to the caller.
    override fun getMyTransactions(type: Int, start: Int, limit: Int) {
        addSubscribe(retrofitHelper.getMyTransactions(type, start, limit)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyTradesBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MyTradesBean>>) {
                        // Only type 1 goes to the buy callback; any other value, such as 0 or 2,
                        // is delivered as the sell list.
                        if (type == 1){
                            mView?.getMyTransactionsBuySuccess(data.content)
                        }else{
                            mView?.getMyTransactionsSellSuccess(data.content)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                }))
    }

    // The finish flag is both sent with the request and used to pick the callback, so finished and
    // unfinished orders reach separate view methods.
    override fun getTransactionsOrder(finish: Boolean, start: Int, limit: Int) {
        addSubscribe(retrofitHelper.getTransactionsOrder(finish, start, limit)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyTradesStatusBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MyTradesStatusBean>>) {
                        if (finish) {
                            mView?.getTransactionsOrderFinishTrueSuccess(data.content)
                        }else{
                            mView?.getTransactionsOrderFinishFalseSuccess(data.content)
                        }
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                }))
    }

    // The upload is sent as two parts: a fixed text/plain value and the image file itself.
    override fun addImage(file: File) {
        // 创建 RequestBody，用于封装 构建RequestBody
        val requestFile  = RequestBody.create(MediaType.parse("image/*"), file)
        // MultipartBody.Part 和后端约定好Key，这里的partName是用file
        val body = MultipartBody.Part.createFormData("file",file.name, requestFile);
        // The text/plain part carries a constant string, not anything taken from the file, so
        // every upload sends the same value.
        addSubscribe(retrofitHelper.postImage(RequestBody.create(MediaType.parse("text/plain"),"300X300,800X800"),body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ImgResponse>>(mView) {
                    override fun onSuccess(t: BaseResponseBean<ImgResponse>) {
                        mView?.addImageSuccess(t.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                }))
    }

    override fun postPayConfirm(img: String, id: String) {
        addSubscribe(retrofitHelper.postPayConfirm(img, id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    // The ContentBean in the response is not read; the view is only told that the
                    // confirmation succeeded.
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.postPayConfirmSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                }))
    }

    // Same shape as postPayConfirm: pwd and id are sent as given, and success carries no data to
    // the view.
    override fun postSweat(pwd: String, id: String) {
        addSubscribe(retrofitHelper.postSweat(pwd, id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.postSweatSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }

                }))
    }
}
