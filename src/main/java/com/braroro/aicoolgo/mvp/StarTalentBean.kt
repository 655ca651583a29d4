/*
 * One level entry with award, referrer and activity counts and a Double tip, listed to
 * StarTalentContract.View.
 */
package com.braroro.aicoolgo.mvp

data class StarTalentBean(val award: String,
                          val id: Int,
                          val level: Int,
                          val name: String,
                          val referrerNum: Int,
                          val smallActive: Int,
                          val teamActive: Int,
                          val tip: Double)
