/*
 * Declares the checkout screen's three presenter requests and, for each one, the view callback
 * that receives its successful result.
 */
package com.braroro.aicoolgo.mvp

interface ConfirmOrderContract {


    interface View : BaseContract.BaseView {
        fun getDefaultAddressSuccess(data: AddressBean)

        fun postOrdersSuccess(data: PostOrderSuccessBean)

        fun postOrderPaySuccess(data: OrderBean)

    }

    interface Presenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
        fun getDefaultAddress()
        fun postOrders(data: ConfirmOrderBean)
        /**
         * pwd and id are passed unchanged to RetrofitHelper.postOrderPay.
         */
        fun postOrderPay(pwd: String,id: String)

    }
}
