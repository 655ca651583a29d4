/*
 * Wraps an image response whose only field, original, is a non-null string.
 */
package com.braroro.aicoolgo.mvp

data class ImgResponse(
  val original: String
)
