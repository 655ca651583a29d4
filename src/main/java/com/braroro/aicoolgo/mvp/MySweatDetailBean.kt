/*
 * Holds one entry of a coin detail list, with every field kept as a String.
 */
package com.braroro.aicoolgo.mvp

data class MySweatDetailBean(
    val amount: String,
    val balance: String,
    val createTime: String,
    val mid: String,
    val remark: String,
    val type: String
)
