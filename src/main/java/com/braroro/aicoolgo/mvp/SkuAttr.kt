/*
 * One name/value attribute tied to a product through productId.
 */
package com.braroro.aicoolgo.mvp

data class SkuAttr(val id: String,
                   val name: String,
                   val productId: String,
                   val value: String)
