/*
 * Binds the fragment's host Activity for FragmentComponent.
 */
package com.braroro.aicoolgo.di.module

import android.app.Activity
import android.support.v4.app.Fragment
import com.braroro.aicoolgo.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(val fragment: Fragment) {
    @FragmentScope
    @Provides
    fun provideActivity(): Activity {
        // Throws NullPointerException if the fragment is not yet attached to an activity.
        return fragment.activity!!
    }
}
