/*
 * Immutable record of one member account (bank id, account, name, password, type, default flag),
 * made Serializable for Java serialization.
 */
package com.braroro.aicoolgo.mvp

import java.io.Serializable

data class MemberAccount(
    val account: String,
    val accountName: String,
    val bankId: String,
    val createTime: String,
    val default: Boolean,
    val id: String,
    val mid: String,
    val pwd: String,
    val type: String
) : Serializable
