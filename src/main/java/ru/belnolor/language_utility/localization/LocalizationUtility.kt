/*
 * Rebuilds contexts and resources so their configuration carries the language chosen in
 * LanguagePreference. applyLocaleConfig compares the configuration's first locale with the stored
 * language. It returns a copied configuration plus a flag telling whether anything changed, and
 * wrapContext and wrapResources create a new configuration context only when that flag is set.
 * onConfigurationChanged also tracks the system language and, after its first call, restarts the
 * app when it changed.
 */
package ru.belnolor.language_utility.localization

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import ru.belnolor.util.android.extensions.restartApp
import java.util.Locale

/**
 * Applies the language stored in [LanguagePreference] to contexts and resources.
 */
object LocalizationUtility {

    /**
     * Stays false until the first onConfigurationChanged finishes, so that first call never
     * restarts the app.
     */
    private var initialized = false

    private fun getLocaleFromConfig(configuration: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.locales.get(0) ?: Locale.getDefault()
        } else {
            configuration.locale
        }

    private fun applyLocaleConfig(
        baseContext: Context,
        baseConfiguration: Configuration
    ): Pair<Configuration, Boolean> {
        // This may write and apply a default language when none is stored yet.
        val currentLanguageLocale = LanguagePreference.getCurrentLocale(baseContext)

        val isTheSameLocale =
            !isLanguageDifferent(
                getLocaleFromConfig(baseConfiguration),
                currentLanguageLocale
            )

        return if (isTheSameLocale) {
            Pair(baseConfiguration, false)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val locales = LocaleList(currentLanguageLocale)
                // This also changes the process-wide default locale list, not only the returned
                // configuration.
                LocaleList.setDefault(locales)

                Pair(
                    Configuration(baseConfiguration).apply {
                        setLocale(currentLanguageLocale)
                        setLocales(locales)
                    },
                    true
                )
            } else {
                Pair(
                    Configuration(baseConfiguration).apply {
                        setLocale(currentLanguageLocale)
                    },
                    true
                )
            }
        }
    }

    private fun isLanguageDifferent(baseLocale: Locale, currentLocale: Locale) =
        !baseLocale.getLanguage().equals(currentLocale.getLanguage(), ignoreCase = true)

    fun wrapContext(baseContext: Context): Context {
        val (newBase, shouldUpdate) = applyLocaleConfig(
            baseContext = baseContext,
            baseConfiguration = baseContext.getResources().getConfiguration()
        )

        return if (shouldUpdate) {
            baseContext.createConfigurationContext(newBase)
        } else {
            baseContext
        }
    }

    fun wrapResources(
        baseContext: Context,
        baseResources: Resources
    ): Resources {
        val (newBase, shouldUpdate) = applyLocaleConfig(
            baseContext = baseContext,
            baseConfiguration = baseResources.configuration
        )

        return if (shouldUpdate) {
            baseContext.createConfigurationContext(newBase).resources
        } else {
            baseResources
        }
    }

    fun onConfigurationChanged(baseContext: Context, newConfig: Configuration) {

        val (_, shouldUpdate) = applyLocaleConfig(
            baseContext = baseContext,
            baseConfiguration = newConfig
        )

        val systemLanguage = newConfig.locales[0].language
        val lastSystemLanguage = LanguagePreference.getLastSystemLanguage(baseContext).let {
            it?.language
        }
        // With no saved system language, any system language counts as changed.
        val isSystemLanguageChanged = systemLanguage != lastSystemLanguage

        // Example: stored "en", last system "en", system switched to "fr": both flags are true, so
        // after the first call the app restarts in "fr".
        if (shouldUpdate && initialized && isSystemLanguageChanged) {
            val locale = getLocaleFromConfig(newConfig)

            LanguagePreference.applyLanguage(baseContext, locale = locale)
            // Stores the new locale as the default and as the last system language, so a later
            // event with the same system language is not seen as a change.
            LanguagePreference.setDefaultLanguage(baseContext, locale)

            baseContext.restartApp()
        } else {
            // The returned context is not used; only the side effects of applyLocaleConfig remain,
            // such as setting the default locale list.
            wrapContext(baseContext)

            LanguagePreference.saveSystemLanguage(
                context = baseContext,
                systemLanguage = systemLanguage
            )
        }

        initialized = true
    }
}
