/*
 * Holds one item's ids, image, label, prices and stock, all as non-null strings.
 */
package com.braroro.aicoolgo.mvp

data class Item(
  val discountPrice: String,
  val id: String,
  val img: String,
  val label: String,
  val originalPrice: String,
  val productId: String,
  val stock: String
)
