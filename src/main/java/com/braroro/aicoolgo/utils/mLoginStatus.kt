/*
 * Keeps login state in one singleton: most fields delegate to DelegatesExt.preference under a
 * fixed key and default, while userInfo and mHasInstantMessage stay in memory only. reset() clears
 * the login fields and the cached user JSON.
 */
package com.braroro.aicoolgo.utils

import com.braroro.aicoolgo.BaseApplication
import com.braroro.shangshi_assistant.mvp.model.User

/**
 * 介       绍:登录状态
 *
 */
object mLoginStatus {
    //变量委托使用preference
    var isLogin: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "isLogin", false)
    var token: String by DelegatesExt.preference(BaseApplication.getInstance(), "token", "1")
    var phone: String by DelegatesExt.preference(BaseApplication.getInstance(), "phone", "")

    /**
     * 每次切换登录重置
     */
    var userInfo: User? = null
    var mHasInstantMessage = false// 是否有消息

    /**
     * Leaves phone, lastPhone, password and tencentSig as they are.
     */
    fun reset() {
        isLogin = false
        // Same value as the token default above.
        token = "1"
        unionid = ""
        mJsonCache.jsonUserInfo = ""
        userInfo = null

    }

    /**
     * 上次手机号码
     */
    var lastPhone: String by DelegatesExt.preference(BaseApplication.getInstance(), "lastPhone", "")

    /**
     * 上次密码
     */
    var password: String by DelegatesExt.preference(BaseApplication.getInstance(), "pwd", "")

    var unionid: String by DelegatesExt.preference(BaseApplication.getInstance(), "unionid", "")

    /**
     *  腾讯UserSig
     */
    var tencentSig: String by DelegatesExt.preference(BaseApplication.getInstance(), "tencentSig", "")

}
