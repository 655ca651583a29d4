/*
 * Holds one market transaction record from the list that getTransactions gives its view.
 */
package com.braroro.aicoolgo.mvp

data class MarketBean(
    val createTime: String,
    val id: Int,
    val memberImg: String,
    val memberName: String,
    val mid: Int,
    val num: Int,
    val price: Double,
    val status: Int,
    val type: String,
    val updateTime: String
)
