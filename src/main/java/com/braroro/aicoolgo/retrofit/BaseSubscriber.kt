/*
 * A base RxJava subscriber that sorts each server reply into success or failure, and turns stream
 * errors into messages on the view. onNext turns the reply into a Gson JSON tree so it can read
 * the code, rawResponse and msg fields of any reply type. onError picks a message by exception
 * type and sends 401 responses back to login. Subclasses implement onSuccess and may override
 * onFailure; when the view is null, neither callback runs.
 */
package com.braroro.aicoolgo.retrofit

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.LoginActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.BaseContract
import com.braroro.aicoolgo.retrofit.exception.ApiException
import io.reactivex.subscribers.ResourceSubscriber
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * A null view makes onNext and onError do nothing at all, so onSuccess and onFailure are never
 * reached.
 */
abstract class BaseSubscriber<T>(private val view: BaseContract.BaseView?) : ResourceSubscriber<T>() {
    private var hasNext: Boolean = false
    private var msg: String? = null

    /**
     * A non-empty msg replaces every error text in onError and skips both onFailure and the
     * re-login step.
     */
    constructor(view: BaseContract.BaseView?, msg: String?) : this(view) {
        this.msg = msg
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onNext(response: T) {
        view?.run {
            stateMain()

            // T must serialize to a JSON object; if the reply becomes an array or a primitive,
            // asJsonObject throws.
            val jsonElement = JsonParser().parse(Gson().toJson(response))
            val jsonObject = jsonElement.asJsonObject
            //判断是否有code字段
            if (jsonObject.has("code") && jsonObject.get("code").asInt == 1) {
                // For example, {"code":1} succeeds, while {"code":2,"msg":"x"} becomes
                // onFailure(2, "x").
                onSuccess(response)
            } else if (jsonObject.has("rawResponse")) {
                // A rawResponse field counts as success whatever the code is.
                onSuccess(response)
            } else {
                // Gson leaves out null fields, so a reply without code or msg is a failure with code 0
                // or the server error tip.
                onFailure(jsonObject.get("code")?.asInt ?: 0,
                        jsonObject.get("msg")?.asString ?: BaseApplication.instance.resources.getString(R.string.http_tip5))
            }
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        view?.run {
            if (!msg.isNullOrEmpty()) {
                showErrorMsg(msg!!)
            } else {
                when (e) {
                    is ApiException -> {
                        showErrorMsg(e.msg)
                    }
                    is SocketTimeoutException -> {
                        showErrorMsg(BaseApplication.instance.resources.getString(R.string.http_tip1))
                        // A timeout both shows a tip and reports code 0 through onFailure.
                        onFailure(0, "服务器响应超时")
                    }

                    is retrofit2.HttpException -> {
                        // A 401 ends the session, and the caller still gets onFailure with the
                        // same code.
                        if (e.code() == 401) {
                            toRelogin()
                            showErrorMsg(BaseApplication.instance.resources.getString(R.string.http_tip4))
                            onFailure(e.code(), BaseApplication.instance.resources.getString(R.string.http_tip4))
                        } else {
                            showErrorMsg(BaseApplication.instance.resources.getString(R.string.http_tip5))
                            onFailure(e.code(), BaseApplication.instance.resources.getString(R.string.http_tip5))
                        }
                    }


                    is retrofit2.adapter.rxjava2.HttpException -> {
                        try {
                            val message = e.message
                            if (message is String) {
                                // This exception type only shows its own message and never calls
                                // onFailure.
                                showErrorMsg(message)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }

                    else -> {
                        // Matches "401" anywhere in the exception's text, so other text containing
                        // those digits also forces login.
                        if (e.toString().contains("401")) {
                            toRelogin()
                            showErrorMsg(BaseApplication.instance.resources.getString(R.string.http_tip4))
                        } else {
                            showErrorMsg(BaseApplication.instance.resources.getString(R.string.http_tip3))
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the stored user and closes open activities before opening login, so no screen stays
     * behind it.
     */
    fun toRelogin() {
        BaseApplication.instance.clearUserInfo()
        BaseApplication.instance.exitAllActivity()
        val intent = Intent(BaseApplication.context, LoginActivity::class.java)
        // The new-task flag is needed because the start is made from the application context, not
        // an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 防止抛出AndroidRuntimeException异常
        BaseApplication.context.startActivity(intent)
    }

    open fun onFailure(code: Int, message: String) {
        //错误分发
    }

    /**
     * Called only from onNext, when code is 1 or a rawResponse field is present.
     */
    abstract fun onSuccess(data: T)

}
