package com.braroro.aicoolgo.mvp

/**
 * 用户信息
 */
data class UserBean(
    val birthday: String,
    val id : Int,
    val img: String,
    val isProxy: Boolean,
    val level : Int,
    val levelName : String,
    val name : String,
    val notificationSwitch: Int,
    val phone: String,
    val realName : String,
    val sex: String,
    val token: String,
    var pwd: String,
    var payPwd: String,
    var status: String,
    val meta: Meta,
    var skinImg: String,
    val tip: String,
    var referrerName: String,
    var account: UserBeanAccount
)
