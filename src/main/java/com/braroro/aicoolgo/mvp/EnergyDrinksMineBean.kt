/*
 * Mirrors the list bean field for field, except that keepCount is a String rather than an Int.
 */
package com.braroro.aicoolgo.mvp

data class EnergyDrinksMineBean(
    val active: String,
    val createTime: String,
    val expiredDate: String,
    val expires: String,
    val id: String,
    val img: String,
    val keepCount: String,
    val limit: String,
    val mid: String,
    val name: String,
    val price: String
)
