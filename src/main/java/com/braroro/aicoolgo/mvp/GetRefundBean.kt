/*
 * Pairs a refund reason's text with a mutable flag for whether it is selected.
 */
package com.braroro.aicoolgo.mvp

data class GetRefundBean(var reason: String, var isSelect: Boolean)
