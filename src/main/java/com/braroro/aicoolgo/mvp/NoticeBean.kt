/*
 * Holds one article entry returned by the articles request, with every field kept as a String.
 */
package com.braroro.aicoolgo.mvp

data class NoticeBean(
        val category: String,
        val categoryId: String,
        val content: String,
        val desc: String,
        val id: String,
        val img: String,
        val limit: String,
        val page: String,
        val start: String,
        val title: String,
        val updateTime: String,
        val weappImg: String
)
