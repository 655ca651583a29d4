/*
 * Immutable key/value pair of strings, with data-class equality and copy support.
 */
package com.braroro.aicoolgo.mvp

data class OrderStatBean(val key: String, val value: String)
