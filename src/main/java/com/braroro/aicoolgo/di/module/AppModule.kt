/*
 * Binds the running BaseApplication as the graph's Context, one instance for the whole app
 * component.
 */
package com.braroro.aicoolgo.di.module

import android.content.Context
import com.braroro.aicoolgo.BaseApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: BaseApplication) {
    @Provides
    @Singleton
    fun provideContext(): Context {
        return application
    }
}
