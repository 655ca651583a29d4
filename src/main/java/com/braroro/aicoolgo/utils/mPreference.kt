/*
 * Groups app settings in one singleton, each property delegating to DelegatesExt.preference under
 * its own key with a default.
 */
package com.braroro.aicoolgo.utils

import com.braroro.aicoolgo.BaseApplication

/**
 * 介       绍:总结
 *
 */
object mPreference {

    /**
     * Stored under the key "payWay", not the property name, and defaults to 0.
     */
    var preferencePayWay: Int by DelegatesExt.preference(BaseApplication.getInstance(), "payWay", 0)

    var hasNewIMMessage: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "hasNewIMMessage", false)


    /**
     * 通知开关
     */
    var notificationSwitch: Int by DelegatesExt.preference(BaseApplication.getInstance(), "notificationSwitch",
        1)

    /**
     * 是否再次显示练字提示
     */
    var showExerciseHint: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "showExerciseHint", true)

}
