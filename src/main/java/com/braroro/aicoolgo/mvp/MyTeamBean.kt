/*
 * Holds one team member record, with mutable fields and a nested Meta1 value.
 */
package com.braroro.aicoolgo.mvp

data class MyTeamBean(
    var name: String,
    var createTime: String,
    var status: String,
    var meta: Meta1
)
