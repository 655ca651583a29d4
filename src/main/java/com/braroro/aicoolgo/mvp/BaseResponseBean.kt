/*
 * Generic response envelope where a string code and msg wrap a typed content payload.
 */
package com.braroro.aicoolgo.mvp

data class BaseResponseBean<T>(
    val code: String,
    val msg: String,
    val content: T
)
