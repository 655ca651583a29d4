/*
 * Declares the shopping cart contract. The presenter loads cart items, deletes them and changes
 * their quantity, and each action has its own success callback on the view.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.mvp.BaseContract.BasePresenter
import com.braroro.aicoolgo.mvp.BaseContract.BaseView

interface ShoppingCarContract {
    interface View : BaseView {
        fun getShoppingCarProductsSuccess(list: List<ShoppingcarBean>)
        fun delShoppingCarProductSuccess()
        fun modifyShoppingCarProductSuccess()
    }

    interface Presenter<T> : BasePresenter<T> {
        fun getShoppingCarProducts()
        /**
         * A cart entry is addressed by both productId and productItemId.
         */
        fun delShoppingCarProduct(productId: String, productItemId: String)
        fun modifyShoppingCarProduct(num: Int, productId: String, productItemId: String)

    }

}
