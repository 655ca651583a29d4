/*
 * Supplies the networking graph as application singletons. A Retrofit builder and an OkHttp client
 * are combined into one Retrofit instance tagged @AppUrl, which creates the AppService API, which
 * is then wrapped in RetrofitHelper.
 */
package com.braroro.aicoolgo.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.braroro.aicoolgo.di.qualifier.AppUrl
import com.braroro.aicoolgo.retrofit.AppService
import com.braroro.aicoolgo.retrofit.CustomizeGsonConverterFactory
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.helper.OkHttpHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
class ApiModule{
    var gson : Gson = GsonBuilder()
            .setLenient()
            .create()

    @Provides
    @Singleton
    fun provideRetrofitBuilder():Retrofit.Builder{
        return Retrofit.Builder()//get a retorfit builder
    }

    @Provides
    @Singleton
    fun provideOkHttpClient():OkHttpClient{
        return OkHttpHelper.getOkHttpClient()//get http client
    }

    @AppUrl
    @Provides
    @Singleton
    fun provideAppRetrofit(builder: Retrofit.Builder,client:OkHttpClient) : Retrofit{

        // The base URL comes from the JVM system property aicoolgo.api.url when it is set,
        // otherwise from the built-in default. Retrofit rejects a base URL without a trailing
        // slash.
        return createRetrofit(builder,client,System.getProperty("aicoolgo.api.url", "https://api.shop.example/API/v1/"))
    }

    @Provides
    @Singleton
    fun provideAppService(@AppUrl retrofit: Retrofit):AppService{
        return retrofit.create(AppService::class.java)
    }



    @Provides
    @Singleton
    fun provideRetrofitHelper( appService:AppService):RetrofitHelper{
        return RetrofitHelper(appService)
    }


    fun createRetrofit(builder: Retrofit.Builder, client:OkHttpClient, url:String):Retrofit{
        return builder
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//add RxJavaCallAdapterFactory
                .addConverterFactory(CustomizeGsonConverterFactory.create())
                .baseUrl(url)
                .build()
    }
}
