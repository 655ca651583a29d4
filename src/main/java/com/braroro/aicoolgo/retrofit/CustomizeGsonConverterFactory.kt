/*
 * Converts Retrofit bodies with one lenient Gson instance: replies are parsed straight into the
 * declared type, and request bodies are written as JSON. Parse failures become an ApiException, so
 * callers handle one exception type for unreadable replies.
 */
package com.braroro.aicoolgo.retrofit

import com.braroro.aicoolgo.retrofit.exception.ApiException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads every reply with a lenient Gson into the declared bean and writes the one JSON @Body.
 * A reply whose code is not 1 is still handed on: BaseSubscriber routes it to onFailure.
 */
class CustomizeGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {
    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        @JvmStatic
        fun create(): CustomizeGsonConverterFactory = CustomizeGsonConverterFactory(GsonBuilder().setLenient().create())
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The adapter is looked up once per declared type, when Retrofit asks for the converter,
        // not on each reply.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                try {
                    adapter.read(gson.newJsonReader(it.charStream()))
                } catch (e: JsonParseException) {
                    throw ApiException("数据解析失败")
                } catch (e: IllegalStateException) {
                    throw ApiException("数据解析失败")
                }
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        return Converter<Any, RequestBody> { value ->
            RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value, type))
        }
    }
}
