/*
 * Read-only account details held in UserBean's replaceable account property.
 */
package com.braroro.aicoolgo.mvp

/**
 * Equality and hashCode compare all nine fields.
 */
data class UserBeanAccount(
    val account: String,
    val accountName: String,
    val bankId: String,
    val createTime: String,
    val default: Boolean,
    val id: String,
    val mid: String,
    val pwd: String,
    val type: String
)
