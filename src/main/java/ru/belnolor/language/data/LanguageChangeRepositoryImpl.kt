/*
 * Keeps the app's chosen language and the last seen system language in SharedPreferences and
 * decides when a system language change should replace the chosen one. The language manager calls
 * updateSystemLocale once per process before localizing, and isLocaleInitialized records that.
 * changeLanguage and updateSystemLocale both go through the private currentLanguage setter, which
 * persists before updating memory. Supported languages come from the configurator, and English is
 * the fallback default.
 */
package ru.belnolor.language.data

import android.content.SharedPreferences
import java.util.Locale
import ru.belnolor.language.domain.LanguageChangeRepository
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import ru.belnolor.util.android.extensions.stringPreference

/**
 * Class implementing the repository interface, which stores information about the current
 * language
 */
class LanguageChangeRepositoryImpl(
    private val configurator: AppLanguageConfigurator,
    private val prefs: SharedPreferences
) : LanguageChangeRepository {
    /**
     * Holds the system language seen by the last updateSystemLocale call, stored in prefs so a
     * later launch can tell whether the system language changed in between.
     */
    private var lastSystemLocaleLanguage by prefs.stringPreference(
        { Locale.getDefault().language },
        { "last_system_language" },
        false
    )

    /**
     * Modifier storing the current application language
     */
    override var currentLanguage: String = prefs.getString(KEY_CURRENT_LANGUAGE, getDefaultLanguage())
        ?: getDefaultLanguage()
        /**
         * Writes to prefs first and then to the field, so the stored and in-memory values stay
         * equal.
         */
        private set(value) {
            saveLanguage(value)
            field = value
        }

    override val lastSystemLocale: String
        get() = lastSystemLocaleLanguage

    override val isLocaleInitialized: Boolean
        get() = localeInitialized

    private var localeInitialized: Boolean = false

    /**
     * Method to save the language in a persistent data store
     */
    private fun saveLanguage(language: String) {
        // commit writes synchronously, so the value is stored before the setter updates the field.
        prefs.edit().putString(KEY_CURRENT_LANGUAGE, language).commit()
    }

    override fun updateSystemLocale(currentSystemLocale: Locale) {
        with(currentSystemLocale) {
            val isSupported = isSupportedLanguage(AppLanguage.fromLocale(currentSystemLocale))
            // The user's choice is overridden only when the system language differs from the last
            // one seen and the app supports it, e.g. last "en", now "ru" supported gives "ru";
            // still "en" keeps the choice.
            if (language != lastSystemLocaleLanguage &&
                isSupported
            ) {
                currentLanguage = language
            }
            // Updated even for unsupported languages, so each system change is acted on only once.
            lastSystemLocaleLanguage = language
        }
        // In memory only, so each new process re-checks the system locale on its first
        // localization.
        localeInitialized = true
    }

    /**
     * Matches by language code only, so regional variants of a configured language count as
     * supported.
     */
    override fun isSupportedLanguage(appLanguage: AppLanguage) =
        configurator.languages
            .any { it.locale.language == appLanguage.locale.language } &&
            appLanguage !is AppLanguage.Unsupported

    override fun changeLanguage(language: AppLanguage) {
        currentLanguage = language.locale.language
    }

    private fun findSupportedLanguage(languageLocale: Locale): AppLanguage {
        val language = AppLanguage.fromLocale(languageLocale)
        // Any unsupported system language falls back to English for the initial default.
        return if (!isSupportedLanguage(language)) AppLanguage.En else language
    }

    private fun getDefaultLanguage(): String =
        findSupportedLanguage(Locale.getDefault()).locale.language

    private companion object {
        const val KEY_CURRENT_LANGUAGE = "current_language"
    }

}
