/*
 * Stores the chosen app language and the last handled system language as nullable strings in a
 * dedicated SharedPreferences, exposed as delegated properties. On construction it copies any
 * values still held in the old preferences into the new ones, keeping entries that already exist.
 * It then removes those keys from the old preferences, so every read after construction sees the
 * migrated values.
 */
package ru.belnolor.language.data

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LanguagePreferences(
    private val languagePrefs: SharedPreferences,
    private val oldPrefs: SharedPreferences,
) {

    private val languageKey = languagePrefs.languageKey(KEY_LANGUAGE)
    private val lastSystemLanguageKey = languagePrefs.languageKey(KEY_LAST_HANDLED_SYSTEM_LANGUAGE)

    init {
        migrateOldPreferences()
    }

    var language by languageKey

    var lastHandledSystemLanguage by lastSystemLanguageKey

    private fun SharedPreferences.languageKey(key: String) =
        object : ReadWriteProperty<Any?, String?> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): String? =
                this@languageKey.getString(key, null)

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
                // commit = true writes synchronously, so the value is stored before the setter
                // returns. Assigning null goes through putString(key, null), which removes the
                // key, so the getter returns null again.
                this@languageKey.edit(commit = true) {
                    putString(key, value)
                }
            }
        }

    // Moves the language values from the old preferences and clears them there.
    private fun migrateOldPreferences() {
        val oldLanguage = oldPrefs.getString(KEY_LANGUAGE, null)
        val oldLastSystemLanguage = oldPrefs.getString(KEY_LAST_HANDLED_SYSTEM_LANGUAGE, null)

        languagePrefs.edit {
            // A value already present in the new file wins over the old one, so running the
            // migration again never overwrites a newer choice. If there is no old value, nothing
            // is written.
            if (!languagePrefs.contains(KEY_LANGUAGE) && oldLanguage != null) {
                putString(KEY_LANGUAGE, oldLanguage)
            }
            if (!languagePrefs.contains(KEY_LAST_HANDLED_SYSTEM_LANGUAGE) && oldLastSystemLanguage != null) {
                putString(KEY_LAST_HANDLED_SYSTEM_LANGUAGE, oldLastSystemLanguage)
            }
        }

        // Old keys are cleared even when nothing was copied. The default-language key is dropped
        // without being carried over. This edit applies asynchronously.
        oldPrefs.edit {
            remove(KEY_DEFAULT_LANGUAGE)
            remove(KEY_LANGUAGE)
            remove(KEY_LAST_HANDLED_SYSTEM_LANGUAGE)
        }
    }

    private companion object {
        private const val KEY_DEFAULT_LANGUAGE = "key_default_language"
        private const val KEY_LANGUAGE = "current_language"
        private const val KEY_LAST_HANDLED_SYSTEM_LANGUAGE = "last_system_language"
    }
}
