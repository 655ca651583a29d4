/*
 * Immutable record whose fields are all strings, even numeric-looking ones such as coin, level and
 * team_num.
 */
package com.braroro.aicoolgo.mvp

data class Meta(
    val active: String,
    val buffer_active: String,
    val coin: String,
    val team_num: String,
    val fixed_active: String,
    val team_active: String,
    val invite_code: String,
    val level: String,
    val recommended_num: String
)
