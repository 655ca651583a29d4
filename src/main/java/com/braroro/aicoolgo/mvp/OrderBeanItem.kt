/*
 * Holds one order item as immutable values; every amount, count and timestamp is a String, so
 * arithmetic or sorting needs parsing first.
 */
package com.braroro.aicoolgo.mvp

/**
 * As a data class, equals, hashCode and copy compare or copy all eighteen fields.
 */
data class OrderBeanItem(
        val couponAmount: String,
        val couponId: String,
        val createTime: String,
        val discountPrice: String,
        val id: String,
        val num: String,
        val orderId: String,
        val originalPrice: String,
        val price: String,
        val productId: String,
        val productImg: String,
        val productImgRelativePath: String,
        val productItemId: String,
        val productItemLabel: String,
        val productName: String,
        val totalFee: String,
        val type: String,
        val updateTime: String
)
