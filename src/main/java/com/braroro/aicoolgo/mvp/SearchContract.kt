/*
 * Contract for the search screen: the presenter loads tags, and the view receives them as a
 * SearchHotBean list.
 */
package com.braroro.aicoolgo.mvp

interface SearchContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T>{
        fun getTags()
    }
    interface View : BaseContract.BaseView{
        fun getTagsSuccess(list: List<SearchHotBean>)
    }
}
