/*
 * Holds one category record; isCheck is the only var, so it alone can change after the object is
 * built.
 */
package com.braroro.aicoolgo.mvp

data class ClassBean(
    val children: List<Children>,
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
    val type: String,
    var isCheck:Boolean
)
