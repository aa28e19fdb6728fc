package ru.belnolor.language.domain

import java.util.Locale
import ru.belnolor.language.domain.entity.AppLanguage

/**
 * Repository interface that stores information about the current language
 */
interface LanguageChangeRepository {
    /**
     * Whether this repository has been initialized with system language.
     */
    val isLocaleInitialized: Boolean

    /**
     * The code of the current application language
     */
    val currentLanguage: String

    /**
     * The code of the last initialized system language
     */
    val lastSystemLocale: String

    /**
     * Updates the current system language
     */
    fun updateSystemLocale(currentSystemLocale: Locale)

    /**
     * True when the language is among configured languages and is not the Unsupported variant.
     */
    fun isSupportedLanguage(appLanguage: AppLanguage): Boolean

    /**
     * Sets the current application language
     */
    fun changeLanguage(language: AppLanguage)

}
