/*
 * Holds one trade record's details as an immutable value, keeping parties, amounts, times and
 * status as raw strings with the member's account nested.
 */
package com.braroro.aicoolgo.mvp

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if MemberAccount is serializable too; being a
 * data class gives value-based equals, hashCode and copy.
 */
data class MyTradeDetailBean(
    val beginTime: String,
    val createTime: String,
    val endTime: String,
    val expiresTime: String,
    val finish: String,
    val id: String,
    val limit: String,
    val memberAccount: MemberAccount,
    val memberImg: String,
    val memberName: String,
    val memberPhone: String,
    val memberRealName: String,
    val mid: String,
    val no: String,
    val num: String,
    val page: String,
    val payImg: String,
    val payTime: String,
    val price: String,
    val remark: String,
    val start: String,
    val status: String,
    val totalAmount: String,
    val tradeMemberImg: String,
    val tradeMemberName: String,
    val tradeMemberPhone: String,
    val tradeMemberRealName: String,
    val tradeMid: String,
    val transactionId: String,
    val type: String,
    val updateTime: String
) : Serializable
