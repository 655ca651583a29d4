/*
 * Application-wide Dagger component built from AppModule and ApiModule, holding one instance of
 * each @Singleton binding.
 */
package com.braroro.aicoolgo.di.component

import android.content.Context
import com.braroro.aicoolgo.di.module.ApiModule
import com.braroro.aicoolgo.di.module.AppModule
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [(AppModule::class), (ApiModule::class)])
interface AppComponent{
    fun getContext(): Context
    /**
     * Exposing this lets dependent components inject RetrofitHelper.
     */
    fun getRetrofitHelper(): RetrofitHelper
}
