/*
 * Binds the Activity given at construction as the graph's Activity, scoped to the activity
 * component.
 */
package com.braroro.aicoolgo.di.module

import android.app.Activity
import com.braroro.aicoolgo.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {
    @ActivityScope
    @Provides
    fun provideActivity(): Activity {
        return activity
    }
}
