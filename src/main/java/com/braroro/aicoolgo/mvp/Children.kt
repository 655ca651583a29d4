/*
 * Holds one record whose children list is untyped and whose other twelve fields are all strings.
 */
package com.braroro.aicoolgo.mvp

data class Children(
    val children: List<Any>,
    val createTime: String,
    val desc: String,
    val id: String,
    val img: String,
    val limit: String,
    val name: String,
    val no: String,
    val page: String,
    val parent: String,
    val pid: String,
    val start: String,
    val type: String
)
