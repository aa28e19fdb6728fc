/*
 * Stores a Long property in SharedPreferences under the key computed from the property, writing
 * with apply when async is true and with commit otherwise.
 */
package ru.belnolor.util.android.extensions

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPreference(
    private val preferences: SharedPreferences,
    private val key: (property: KProperty<*>) -> String,
    private val defaultValue: () -> Long,
    private val async: Boolean,
) : ReadWriteProperty<Any?, Long> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        // contains is checked first, so a missing key yields defaultValue() and the 0 fallback
        // passed to getLong is never returned.
        return if (preferences.contains(key(property))) preferences.getLong(key(property), 0) else defaultValue()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        preferences.edit().putLong(key(property), value).applyOrCommit(async)
    }
}
