/*
 * Holds one skin record; every field, including price and sortNo, is a String.
 */
package com.braroro.aicoolgo.mvp

data class SkinBean(
    val createTime : String,     val id : String,     val img : String,     val keep : String,     val mid : String,     val name : String,     val price : String,     val sortNo : String
)
