/*
 * Pairs the category article-list request with the view callback that receives the resulting list.
 */
package com.braroro.aicoolgo.mvp

interface NoticeContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        /**
         * 文章列表
         */
        fun articles(categoryId: String)
    }

    interface View : BaseContract.BaseView {
        /**
         * 文章列表成功回调
         */
        fun articlesSuccess(list: List<NoticeBean>)
    }
}
