/*
 * Wraps a single string id and carries no other data.
 */
package com.braroro.aicoolgo.mvp

data class ContentBean(
    val id: String
)
