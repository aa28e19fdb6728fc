/*
 * Stores a value of any type as a string in SharedPreferences. setValue writes toString(value)
 * under the property's key with apply or commit. getValue passes the stored string to toObject, or
 * null when the key is absent, so toObject must handle null.
 */
package ru.belnolor.util.android.extensions

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringablePreference<T>(
    private val toObject: (String?) -> T,
    private val preferences: SharedPreferences,
    private val key: (property: KProperty<*>) -> String,
    private val toString: (T) -> String,
    private val async: Boolean,
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return preferences.getString(key(property), null).let(toObject)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        preferences.edit().putString(key(property), toString(value)).applyOrCommit(async)
    }
}
