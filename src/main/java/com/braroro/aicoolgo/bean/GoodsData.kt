/*
 * Holds one goods record as read-only values; prices, counts and times are all kept as strings, so
 * callers must parse them before doing any arithmetic.
 */
package com.braroro.aicoolgo.bean

data class GoodsData(
    val category: String,
    val categoryId: String,
    val createTime: String,
    val desc: String,
    val details: String,
    val discountPrice: String,
    val expressFee: String,
    val gallery: List<Any>,
    val id: String,
    val img: String,
    val items: List<Any>,
    val limit: String,
    val name: String,
    val originalPrice: String,
    val page: String,
    val recommend: Boolean,
    val sellNum: String,
    val skuAttrs: List<Any>,
    val spuAttrs: List<Any>,
    val start: String,

    val status: String,
    val updateTime: String
)
