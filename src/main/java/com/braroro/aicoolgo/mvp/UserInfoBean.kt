/*
 * Mutable response holder: code defaults to 0, while msg and UserBean content may be null.
 */
package com.braroro.aicoolgo.mvp

data class UserInfoBean(
    var code: Int = 0,
    var msg: String? = null,
    var content: UserBean? = null
)
