/*
 * Pairs the view callback that receives the category list with the presenter call that requests
 * it.
 */
package com.braroro.aicoolgo.mvp

interface ClassesContract {


    interface View : BaseContract.BaseView {
        fun getCategoriesSuccess(list: List<ClassBean>)
    }

    interface Presenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
        fun getCategories()
    }
}
