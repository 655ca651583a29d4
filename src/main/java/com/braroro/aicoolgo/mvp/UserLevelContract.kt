/*
 * Pairs a view that receives the fetched level list with a presenter whose levels() call starts
 * that fetch.
 */
package com.braroro.aicoolgo.mvp

interface UserLevelContract {
    interface View : BaseContract.BaseView {
        fun levelsSuccess(list: List<UserLevelBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun levels()
    }
}
