/*
 * Holds one energy-drink list entry; every field is a String except keepCount, an Int.
 */
package com.braroro.aicoolgo.mvp

data class EnergyDrinksListBean(
    val active: String,
    val createTime: String,
    val expiredDate: String,
    val expires: String,
    val id: String,
    val img: String,
    val keepCount: Int,
    val limit: String,
    val mid: String,
    val name: String,
    val price: String
)
