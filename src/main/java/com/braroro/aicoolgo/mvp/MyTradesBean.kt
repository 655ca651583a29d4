/*
 * Holds one trade record for the trade lists. Every field, times, price and counts included, is a
 * non-null String, so any conversion happens where the value is used.
 */
package com.braroro.aicoolgo.mvp

data class MyTradesBean(
    val beginTime: String,
    val createTime: String,
    val endTime: String,
    val id: String,
    val memberImg: String,
    val memberName: String,
    val mid: String,
    val num: String,
    val orderId: String,
    val page: String,
    val phone: String,
    val price: String,
    val start: String,
    val status: String,
    val type: String,
    val updateTime: String
)
