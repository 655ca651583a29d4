package com.braroro.aicoolgo.mvp

/**
 * 我的订单列表 Item
 */
data class MyOrderBeanItem(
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
