/*
 * Backs a Kotlin property with one key of the private "default" preferences file. The kind of
 * value is chosen from the runtime type of the default when reading, and of the assigned value
 * when writing.
 */
package com.braroro.aicoolgo.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates kept in the app's SharedPreferences.
 */
object DelegatesExt {
    fun <T> preference(context: Context, name: String, default: T): ReadWriteProperty<Any?, T> = Preference(context, name, default)

    private class Preference<T>(val context: Context, val name: String, val default: T) : ReadWriteProperty<Any?, T> {
        // The file is opened at the first read or write, not when the delegate is made.
        private val prefs by lazy { context.getSharedPreferences("default", Context.MODE_PRIVATE) }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
            // Only Boolean, Int and String are handled; a Long default, for example, throws on the
            // first read.
            when (default) {
                is Boolean -> getBoolean(name, default)
                is Int -> getInt(name, default)
                is String -> getString(name, default)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            } as T
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background; a null value matches no branch and throws.
            when (value) {
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is String -> putString(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }.apply()
        }
    }
}
