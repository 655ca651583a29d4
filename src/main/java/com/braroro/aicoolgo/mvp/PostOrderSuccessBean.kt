/*
 * Holds one order id string as an immutable data class with generated equality.
 */
package com.braroro.aicoolgo.mvp

data class PostOrderSuccessBean(val orderId: String)
