/*
 * Empty contract pair for the ReturnMsg screen, with only the base view and presenter members.
 */
package com.braroro.aicoolgo.mvp

interface ReturnMsgContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T>{
    }
    interface View : BaseContract.BaseView{
    }
}
