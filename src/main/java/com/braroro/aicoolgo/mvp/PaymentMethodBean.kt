/*
 * Immutable record of one payment account with its ids, account fields, creation time, type and
 * default flag.
 */
package com.braroro.aicoolgo.mvp

data class PaymentMethodBean(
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
