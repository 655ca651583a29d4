/*
 * Runtime-retained, documented qualifier annotation that separates injected bindings sharing one
 * type.
 */
package com.braroro.aicoolgo.di.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class AppUrl
