/*
 * Presenter for the person screen: it loads and saves the profile, and uploads one image file.
 * Each call gets an Observable from RetrofitHelper, applies rxSchedulerHelper, subscribes with a
 * BaseSubscriber tied to mView, and passes the subscription to addSubscribe. Success calls the
 * matching PersonContract.View callback, which has an empty default body. Failure always shows the
 * server message.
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

class PersonPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<PersonContract.View>(), PersonContract.Presenter<PersonContract.View> {
    /**
     * The ContentBean in the reply is ignored; only the fact of success reaches the view.
     */
    override fun postProfile(img: String, name: String, sex: String) {
        addSubscribe(retrofitHelper.postProfile(img, name, sex)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.postProfileSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                }))
    }

    override fun addImage(file: File) {
        //创建RequestBody
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)

        //创建MultipartBody.Part
        val fileBody = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // A fixed text/plain part goes alongside the file part on every upload; the view gets back
        // the ImgResponse from content.
        addSubscribe(retrofitHelper.postImage(RequestBody.create(MediaType.parse("text/plain"), "150X150,200X200"), fileBody)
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

    /**
     * The view receives only the UserBean from content.
     */
    override fun profile() {
        addSubscribe(retrofitHelper.profile()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.profileSuccess(data.content)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(message)
                    }
                }))
    }
}
