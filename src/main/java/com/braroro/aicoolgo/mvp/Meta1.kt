/*
 * Holds Meta's string fields plus identification_num, in a different declaration order, so
 * positional constructor arguments and componentN functions differ from Meta.
 */
package com.braroro.aicoolgo.mvp

data class Meta1(
    val active: String,
    val buffer_active: String,
    val coin: String,
    val fixed_active: String,
    val identification_num: String,
    val invite_code: String,
    val level: String,
    val recommended_num: String,
    val team_num: String,
    val team_active: String
)
