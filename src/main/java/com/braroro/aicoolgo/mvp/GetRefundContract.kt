/*
 * Declares refund-screen View and Presenter, adding nothing beyond BaseContract.
 */
package com.braroro.aicoolgo.mvp

interface GetRefundContract {
    interface View : BaseContract.BaseView
    interface Presenter<in T> : BaseContract.BasePresenter<T>
}
