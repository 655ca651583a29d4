/*
 * Immutable holder for seven string payment parameters.
 */
package com.braroro.aicoolgo.mvp

data class AlipayBean(
    val `package`: String,
    val appid: String,
    val noncestr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
