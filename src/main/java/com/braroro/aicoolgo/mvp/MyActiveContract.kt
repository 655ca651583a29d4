/*
 * Defines a view that receives MyActiveBean lists and a presenter that requests them by type,
 * start and limit.
 */
package com.braroro.aicoolgo.mvp

interface MyActiveContract {
    interface View : BaseContract.BaseView{
        fun activeDetailsSuccess(list: List<MyActiveBean>)
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T>{
        fun activeDetails(type: String,start: Int,limit: Int)
    }
}
