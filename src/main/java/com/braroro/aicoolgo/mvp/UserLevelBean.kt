/*
 * Immutable level record in which every field, including floor, ceil and level, is a non-null
 * String.
 */
package com.braroro.aicoolgo.mvp

data class UserLevelBean(
    val ceil: String,
    val desc: String,
    val floor: String,
    val id: String,
    val img: String,
    val level: String,
    val name: String,
    val tip: String
)
