/*
 * Pairs a view that receives product and banner lists with a presenter that requests them;
 * products takes search, sort, category and paging arguments.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData

interface ShoppingmallContract {
    interface View : BaseContract.BaseView  {
        fun productsSuccess(list: List<GoodsData>)
        fun bannersSuccess(list: List<BannerBean>)
    }
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun  products(
        name : String,  sortType : String,  categoryId : String,  start : Int,  limit : Int )
        fun  banners()
    }
}
