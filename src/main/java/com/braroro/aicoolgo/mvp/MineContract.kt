/*
 * Pairs a View and a generic Presenter: the Presenter declares profile and getOrdersStat, and the
 * View declares success callbacks taking UserBean and OrderStatBean lists.
 */
package com.braroro.aicoolgo.mvp

interface MineContract {
    interface View : BaseContract.BaseView {
        fun profileSuccess(data: UserBean)
        fun getOrdersStatSuccess(list: List<OrderStatBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun profile()
        fun getOrdersStat()
    }
}
