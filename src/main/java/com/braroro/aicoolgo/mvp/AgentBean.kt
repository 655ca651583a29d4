/*
 * Immutable five-field agent record with data-class equality, copy and toString.
 */
package com.braroro.aicoolgo.mvp

data class AgentBean(
    val createTime: String,
    val id: String,
    val name: String,
    val online: Boolean,
    val qq: String
)
