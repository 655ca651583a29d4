/*
 * Runtime-retained injection scope; bindings under it share one instance per scoped component.
 */
package com.braroro.aicoolgo.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
