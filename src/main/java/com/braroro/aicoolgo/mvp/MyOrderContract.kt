/*
 * Declares the order-screen contract, pairing a presenter that receives order requests (paged
 * listing by status, password payment, confirm, cancel, detail, delete) with a view that receives
 * their results through callbacks.
 */
package com.braroro.aicoolgo.mvp

/**
 * 我的订单
 */
interface MyOrderContract {

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getOrders(status: String, start: Int, limit: Int)
        fun postOrderPay(pwd: String, id: String)
        fun confirmOrder(id: String)
        fun cancelOrder(id: String)
        fun getOrderDetail(id: String)
        fun delOrder(id: String)

    }

    interface View : BaseContract.BaseView {
        /**
         * Each view callback has an empty default body, so an implementing screen overrides only
         * the results it handles, and any it leaves alone are ignored.
         */
        fun getOrdersAllSuccess(list: List<MyOrderBean>) {
        }

        fun getOrdersDFKSuccess(list: List<MyOrderBean>) {
        }

        fun getOrdersDFHSuccess(list: List<MyOrderBean>) {
        }

        fun getOrdersDSHSuccess(list: List<MyOrderBean>) {
        }

        fun getOrdersYWCSuccess(list: List<MyOrderBean>) {
        }

        fun postOrderPaySuccess(data: OrderBean) {
        }

        fun confirmOrderSuccess() {
        }

        fun cancleOrderSuccess() {
        }
        fun delOrderSuccess() {
        }

        fun getOrderDetailSuccess(data: MyOrderBean) {
        }
    }
}
