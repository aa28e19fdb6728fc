package ru.belnolor.util.android.extensions

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * apply() writes to disk in the background and returns at once; commit() blocks until the write
 * finishes.
 */
internal fun SharedPreferences.Editor.applyOrCommit(async: Boolean) {
    if (async) apply() else commit()
}

/**
 * Возвращает делегат для преференца типа [String].
 *
 * @param defaultValue функция, возвращающая значение, отдаваемое, когда [SharedPreferences] не содержит
 * значения по заданному ключу.
 * @param key функция, определяющая [SharedPreferences] ключ, используя [KProperty] .
 * @param async если true, используем [SharedPreferences.Editor.apply].
 */
fun SharedPreferences.stringPreference(
    defaultValue: () -> String = { "" },
    key: (property: KProperty<*>) -> String = { it.name },
    async: Boolean = true,
) =
    object : ReadWriteProperty<Any?, String> {

        // The key and the default are computed again on every read, so a default lambda with side
        // effects runs each time.
        override fun getValue(thisRef: Any?, property: KProperty<*>) =
            getString(key(property), defaultValue()) ?: defaultValue()

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            edit().putString(key(property), value).applyOrCommit(async)
        }
    }

/**
 * Возвращает делегат для преференца типа [List]<[String]>, хранимого в виде набора строк.
 *
 * @param defaultValue функция, возвращающая значение, отдаваемое, когда [SharedPreferences] не содержит
 * значения по заданному ключу.
 * @param key функция, определяющая [SharedPreferences] ключ, используя [KProperty] .
 * @param async если true, используем [SharedPreferences.Editor.apply].
 */
fun SharedPreferences.stringSetPreference(
    defaultValue: () -> List<String> = { emptyList() },
    key: (property: KProperty<*>) -> String = { it.name },
    async: Boolean = true,
) =
    object : ReadWriteProperty<Any?, List<String>> {

        // The stored set has no order and no duplicates, so a list read back may come in another
        // order than it was written.
        override fun getValue(thisRef: Any?, property: KProperty<*>): List<String> {
            return getStringSet(key(property), defaultValue().toMutableSet())
                ?.toList()
                ?: defaultValue()
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<String>) {
            // Duplicates in the list are dropped on write, so ["a", "a"] reads back as ["a"].
            edit().putStringSet(key(property), value.toMutableSet()).applyOrCommit(async)
        }
    }

/**
 * Возвращает делегат для преференца типа [Boolean].
 *
 * @param defaultValue функция, возвращающая значение, отдаваемое, когда [SharedPreferences] не содержит
 * значения по заданному ключу.
 * @param key функция, определяющая [SharedPreferences] ключ, используя [KProperty] .
 * @param async если true, используем [SharedPreferences.Editor.apply].
 */
fun SharedPreferences.booleanPreference(
    defaultValue: () -> Boolean,
    key: (property: KProperty<*>) -> String = { it.name },
    async: Boolean = true,
) =
    object : ReadWriteProperty<Any?, Boolean> {

        // No default is given for the default value here; callers must always pass one.
        override fun getValue(thisRef: Any?, property: KProperty<*>) =
            getBoolean(key(property), defaultValue())

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            edit().putBoolean(key(property), value).applyOrCommit(async)
        }
    }

/**
 * Возвращает делегат для преференца типа [Int].
 *
 * @param key функция, определяющая [SharedPreferences] ключ, используя [KProperty] .
 * @param async если true, используем [SharedPreferences.Editor.apply].
 */
fun SharedPreferences.intPreference(
    key: (property: KProperty<*>) -> String = { it.name },
    async: Boolean = true,
) =
    object : ReadWriteProperty<Any?, Int?> {

        // contains() is checked first so that a missing key reads as null and is not confused with
        // a stored 0.
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
            return if (contains(key(property))) getInt(key(property), 0) else null
        }

        // Writing null removes the key, so the next read returns null again.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
            edit()
                .let {
                    if (value != null) {
                        it.putInt(key(property), value)
                    } else {
                        it.remove(key(property))
                    }
                }
                .applyOrCommit(async)
        }
    }

/** [stringPreference] under the name most callers use. */
fun SharedPreferences.stringPreferenceWithDefaults(
    defaultValue: () -> String = { "" },
    key: (property: KProperty<*>) -> String = { it.name },
    async: Boolean = true,
) = stringPreference(defaultValue, key, async)

/** [booleanPreference] under the name most callers use. */
fun SharedPreferences.booleanPreferenceWithDefaults(
    defaultValue: () -> Boolean = { false },
    key: (property: KProperty<*>) -> String = { it.name },
    async: Boolean = true,
) = booleanPreference(defaultValue, key, async)
