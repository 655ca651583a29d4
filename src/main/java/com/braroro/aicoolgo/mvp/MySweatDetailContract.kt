/*
 * Pairs a paged, type-filtered coinDetails request with the view callback that receives its list.
 */
package com.braroro.aicoolgo.mvp

interface MySweatDetailContract {

    interface View : BaseContract.BaseView {
        fun coinDetailsSuccess(list: MutableList<MySweatDetailBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun coinDetails(type: String, start: Int, limit: Int)
    }

}
