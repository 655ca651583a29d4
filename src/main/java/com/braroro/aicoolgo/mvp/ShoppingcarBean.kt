/*
 * Holds one cart entry with every value as a String; only num and isCheck can change, and
 * instances are Java-Serializable.
 */
package com.braroro.aicoolgo.mvp

import java.io.Serializable

data class ShoppingcarBean(val discountPrice : String,val id:String,var num: String,val originalPrice:String,val productId:String,val productImg:String,val productItemId:String,val productItemImg:String,val productItemLabel:String,val productName:String,val expressFee:String,var isCheck:Boolean):Serializable
