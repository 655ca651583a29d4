/*
 * Holds a reply whose code, message and content are strings.
 */
package com.braroro.aicoolgo.mvp

data class BaseResponseBean1(
    val code: String,
    val msg: String,
    val content: String
)
