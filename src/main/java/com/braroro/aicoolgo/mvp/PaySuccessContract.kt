/*
 * Declares a paged product query and the view callback that receives the resulting GoodsData list.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData

interface PaySuccessContract {

    interface View : BaseContract.BaseView {
        fun productsSuccess(list: List<GoodsData>)
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun products(
                name: String, recommend: Boolean, categoryId: String, start: Int, limit: Int
        )
    }

}
