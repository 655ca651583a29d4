/*
 * Mutable name and letters pair, compared by value through the data class equals.
 */
package com.braroro.aicoolgo.bean

data class LogisticsData(var name : String ,var letters : String)
