/*
 * Carries the numeric code and message returned as verification-completion content.
 */
package com.braroro.aicoolgo.mvp

data class CertifycationBean(
    val code: Int,
    val msg: String
)
