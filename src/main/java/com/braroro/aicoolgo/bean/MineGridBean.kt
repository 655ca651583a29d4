/*
 * Mutable data class pairing an Int image value with a name string.
 */
package com.braroro.aicoolgo.bean

data class MineGridBean(var img:Int, var name:String)
