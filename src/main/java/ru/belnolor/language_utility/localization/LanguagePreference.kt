/*
 * Stores the app language in the default shared preferences and picks the locale to use from it.
 * Three keys are kept: a default language, the current chosen language, and the last seen system
 * language. The current language is also held in memory. Supported languages come from a
 * configurator set at runtime, and any unsupported locale is replaced by English. getCurrentLocale
 * reads the current language and seeds it from the default on first use, while setDefaultLanguage
 * and applyLanguage write the values.
 */
package ru.belnolor.language_utility.localization

import android.content.Context
import androidx.preference.PreferenceManager
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import java.util.Locale

object LanguagePreference {

    private const val PREF_DEFAULT_LANGUAGE_KEY = "key_default_language"
    private const val PREF_CURRENT_LANGUAGE_KEY = "current_language"
    private const val PREF_LAST_SYSTEM_LANGUAGE = "last_system_language"

    /**
     * Until setConfigurator is called, the supported list is empty, so every locale is treated as
     * unsupported and replaced by English.
     */
    private var configurator: AppLanguageConfigurator? = null

    /**
     * In-memory copy of the current language code; applyLanguage updates it together with the
     * preference.
     */
    private var cachedLanguage: String? = null

    private fun supportedOrDefault(locale: Locale): Locale {
        val defaultLocale = Locale.ENGLISH
        return if (!isSupported(locale)) {
            defaultLocale
        } else {
            locale
        }
    }

    private fun loadDefaultLanguage(context: Context): Locale {
        val rawLocale =
            getPreferenceString(
                context = context,
                key = PREF_DEFAULT_LANGUAGE_KEY,
                defaultValue = null
            )

        return if (rawLocale != null) {
            // The stored default is used as is, without a support check.
            Locale(rawLocale)
        } else {
            supportedOrDefault(Locale.getDefault())
        }
    }

    private fun loadCurrentLanguage(context: Context): Locale? {
        // A null or empty cache falls through to the preference read, whose result (possibly null)
        // is then cached.
        val rawLocale = if (!cachedLanguage.isNullOrEmpty()) {
            cachedLanguage
        } else {
            getPreferenceString(context, PREF_CURRENT_LANGUAGE_KEY, null).also {
                cachedLanguage = it
            }
        }
        return if (rawLocale != null) {
            Locale(rawLocale)
        } else {
            null
        }
    }

    private fun getPreferenceString(
        context: Context,
        key: String,
        defaultValue: String?
    ): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, defaultValue)
    }

    private fun isSupported(language: Locale): Boolean {
        // The check compares the AppLanguage that fromLocale maps to, not the raw locale.
        return AppLanguage.fromLocale(language) in getSupportedLanguages()
    }

    private fun putPreferenceString(
        context: Context,
        key: String,
        value: String?
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(key, value)
            .commit()
    }

    fun getSupportedLanguages(): List<AppLanguage> =
        configurator?.getAvailableLanguages().orEmpty()

    /**
     * Returns the current language from the cache or preferences.
     * If none is stored yet, the default language is loaded and applied.
     */
    fun getCurrentLocale(context: Context): Locale {

        // The first call finds no current language, so the default is loaded and applied, which
        // stores it and fills the cache for later calls.
        return loadCurrentLanguage(context)
            ?: loadDefaultLanguage(context).also { defaultLocale ->
                applyLanguage(context, defaultLocale)
            }
    }

    fun getLastSystemLanguage(context: Context): Locale? {
        val rawLocale = getPreferenceString(
            context = context,
            key = PREF_LAST_SYSTEM_LANGUAGE,
            defaultValue = null
        )
        return if (rawLocale != null) {
            Locale(rawLocale)
        } else {
            null
        }
    }

    fun setConfigurator(configurator: AppLanguageConfigurator) {
        this.configurator = configurator
    }

    /**
     * Stores the default language and applies it when it differs from the last system language
     * and is supported. The given language is then saved as the last system language.
     *
     * @defaultLanguage - default locale, [Locale.getDefault] when null
     */
    fun setDefaultLanguage(context: Context, defaultLanguage: Locale? = null) {
        val locale = defaultLanguage ?: Locale.getDefault()
        putPreferenceString(
            context = context,
            key = PREF_DEFAULT_LANGUAGE_KEY,
            value = supportedOrDefault(locale).language
        )

        val lastSystemLocale = getLastSystemLanguage(context)
        // Example: last system "en" and new locale "fr" give true; with no saved system language,
        // any locale counts as changed.
        val isSystemLocaleChanged = locale.language != lastSystemLocale?.language
        val isSupported = isSupported(locale)

        if (isSystemLocaleChanged && isSupported) {
            applyLanguage(context, locale)
        }

        // The raw language is saved here, while the default key above holds the supported form.
        saveSystemLanguage(context, locale.language)
    }

    /**
     * Sets the supported form of the locale as default and stores it in cache and preferences.
     *
     * @context - context for the preferences, nothing happens when null
     * @locale  - new locale to set
     */
    fun applyLanguage(context: Context?, locale: Locale) {
        // With a null context nothing changes, not even the JVM default locale.
        if (context == null) return
        val newLocale = supportedOrDefault(locale)

        Locale.setDefault(newLocale)

        putPreferenceString(
            context = context,
            key = PREF_CURRENT_LANGUAGE_KEY,
            value = newLocale.language
        )
        cachedLanguage = newLocale.language
    }

    fun saveSystemLanguage(context: Context, systemLanguage: String) {
        putPreferenceString(context, PREF_LAST_SYSTEM_LANGUAGE, systemLanguage)
    }
}
