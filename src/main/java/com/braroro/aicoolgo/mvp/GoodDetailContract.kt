/*
 * Sets out the product-detail screen contract: the presenter starts a detail lookup, a cart add
 * and a cart fetch, and the view gets one success callback for each.
 */
package com.braroro.aicoolgo.mvp

interface GoodDetailContract {
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        //根据商品ID查询商品信息
        fun getProductsDetail(id:String)
        //添加到购物车
        fun addShoppingCar(productId:String,productItemId:String,num:Int)
        //获取购物车
        fun getShoppingCarProducts()
    }
    interface View : BaseContract.BaseView {
        fun getProductsDetailSuccess(data:GoodDetailBean)
        /**
         * Takes no argument, so the view learns only that the add succeeded.
         */
        fun addShoppingCarSuccess()
        fun getShoppingCarProductsSuccess(list:List<ShoppingcarBean>)
    }
}
