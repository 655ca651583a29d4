/*
 * Pairs a step count with a date, both kept as strings.
 */
package com.braroro.aicoolgo.mvp

data class StepNumBean(val stepNum: String,
                       val date: String)
