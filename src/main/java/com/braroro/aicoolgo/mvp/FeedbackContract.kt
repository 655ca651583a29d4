/*
 * Declares the callbacks a feedback screen can receive and the requests its presenter must handle:
 * loading articles by category, submitting feedback, uploading an image, paging the user's
 * feedback list and deleting an entry. View callbacks have empty default bodies, so an
 * implementing screen overrides only those it uses, while every Presenter method is abstract.
 */
package com.braroro.aicoolgo.mvp

import java.io.File

/**
 * 反馈界面契约类
 */
interface FeedbackContract {
    interface View : BaseContract.BaseView {
        /**
         * 获取问题文章列表成功回调
         */
        fun getArticlesSuccess(list: List<ArticleBean>) {}

        /**
         * 上传反馈接口成功之后回调
         */
        fun postFeedbackSuccess() {}

        /**
         * 增加图片成功回调
         */
        fun addImageSuccess(data: ImgResponse) {}

        /**
         * 增加图片失败回调
         */
        fun addImageFail(){}

        /**
         * 获取我的反馈列表回调
         */
        fun getFeedbacksSuccess(list: List<FeedbackBean>){}

        /**
         * 删除反馈回调
         */
        fun delFeedback(){}

        /**
         * These three overrides only delegate to BaseView, so they keep its behaviour unchanged.
         */
        override fun stateLoading() {
            super.stateLoading()
        }

        override fun stateMain() {
            super.stateMain()
        }

        override fun stateError(msg: String) {
            super.stateError(msg)
        }

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * 获取文章问题列表
         */
        fun getArticles(categoryId : String)

        /**
         * 上传反馈
         */
        fun postFeedback(category : String,content : String,img : String,contact : String)

        /**
         * 添加反馈界面添加图片
         */
        fun addImage(file : File)

        /**
         * 获取反馈列表
         */
        fun getFeedbacks(start: Int,limit: Int)

        /**
         * 删除反馈
         */
        fun delFeedback(id: String)
    }
}
