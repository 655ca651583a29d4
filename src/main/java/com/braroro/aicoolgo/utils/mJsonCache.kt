/*
 * jsonUserInfo is delegated to DelegatesExt.preference with the application instance, its key and
 * an empty default.
 */
package com.braroro.aicoolgo.utils

import com.braroro.aicoolgo.BaseApplication

/**
 * JSON kept between starts.
 */
object mJsonCache {
    var jsonUserInfo: String by DelegatesExt.preference(BaseApplication.getInstance(), "jsonUserInfo", "")
}
