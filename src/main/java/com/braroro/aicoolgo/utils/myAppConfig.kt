/*
 * Holds a debug flag that only this object can change.
 */
package com.braroro.aicoolgo.utils

/**
 *
 * 应用配置
 */
object myAppConfig {

    var isDebug = true
        private set

}
