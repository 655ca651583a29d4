/*
 * Request body for postOrders: address id, coupon id and the ordered items.
 */
package com.braroro.aicoolgo.mvp

data class ConfirmOrderBean(
    val addressId: String,
    val couponId: String,
    val items: List<OrderItem>
)
