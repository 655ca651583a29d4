package com.braroro.aicoolgo.mvp

/**
 *
 * description：我的活动
 *
 */
data class MyActiveBean(val amount: String,
                        val balance: String,
                        val createTime: String,
                        val mid: String,
                        val remark: String,
                        val type: String)
