/*
 * Holds one trade record as an immutable value: every property is a read-only non-null val and,
 * except memberAccount, a String, so price, num, totalAmount, times and status are text that
 * callers must parse before any arithmetic or comparison.
 */
package com.braroro.aicoolgo.mvp

/**
 * As a data class it generates equals, hashCode, toString and copy from all these properties. None
 * has a default, so every one must be passed when it is built. The member-prefixed and
 * tradeMember-prefixed image, name, phone and real-name fields form two parallel sets.
 */
data class MyTradesStatusBean(val beginTime:String,
                              val createTime:String,
                              val endTime:String,
                              val expiresTime:String,
                              val finish:String,
                              val id:String,
                              val limit:String,
                              val memberAccount:MemberAccount,
                              val memberImg:String,
                              val memberName:String,
                              val memberPhone:String,
                              val memberRealName:String,
                              val mid:String,
                              val no:String,
                              val num:String,
                              val page:String,
                              val payImg:String,
                              val payTime:String,
                              val price:String,
                              val remark:String,
                              val start:String,
                              val status:String,
                              val totalAmount:String,
                              val tradeMemberImg:String,
                              val tradeMemberName:String,
                              val tradeMemberPhone:String,
                              val tradeMemberRealName:String,
                              val tradeMid:String,
                              val transactionId:String,
                              val type:String,
                              val updateTime:String)
