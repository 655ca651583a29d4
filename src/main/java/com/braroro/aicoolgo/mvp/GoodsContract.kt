/*
 * Product-list contract: the presenter searches by name, sort type, category, start and limit, and
 * the view receives the resulting GoodsData list.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData

interface GoodsContract {
    interface View: BaseContract.BaseView {
        fun productsSuccess(list:List<GoodsData>)
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun products(name:String, sortType:String, categoryId:String, start:Int, limit:Int)
    }
}
