/*
 * Holds one product's detail record; prices, counts, times and status are all kept as strings, and
 * gallery, items and attributes are lists.
 */
package com.braroro.aicoolgo.mvp

data class GoodDetailBean(
    val category: String,
    val categoryId: String,
    val expressFee: String,
    val createTime: String,
    val desc: String,
    val details: String,
    val discountPrice: String,
    val gallery: List<String>,
    val id: String,
    val img: String,
    val items: List<Item>,
    val limit: String,
    val name: String,
    val originalPrice: String,
    val page: String,
    val sellNum: String,
    val skuAttrs: List<SkuAttr>,
    val spuAttrs: List<Any>,
    val start: String,
    val status: String,
    val updateTime: String
)
