/*
 * Immutable pair of an image string and a URL string.
 */
package com.braroro.aicoolgo.mvp

data class BannerBean(
    val img: String,
    val url: String
)
