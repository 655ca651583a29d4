/*
 * Mutable record that ties one item's image and stock strings to its list of Sku entries.
 */
package com.braroro.aicoolgo.bean

import com.wuhenzhizao.sku.bean.Sku

data class GoodsData1(
    var id: String,
    var img: String,
    var sweat: String,
    var stock: String,
    var skuList: List<Sku>
)
