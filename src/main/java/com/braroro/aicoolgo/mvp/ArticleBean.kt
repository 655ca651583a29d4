/*
 * Immutable article record; every field, including the paging values limit, page and start, is
 * held as a String.
 */
package com.braroro.aicoolgo.mvp

data class ArticleBean(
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
