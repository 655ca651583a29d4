/*
 * Immutable value pairing a num string with product and product-item identifiers.
 */
package com.braroro.aicoolgo.mvp

data class OrderItem(val num: String, val productId: String, val productItemId: String)
