/*
 * Makes contexts and resources follow the language the app chose instead of the system one. Each
 * entry point reads a base configuration; localizeConfiguration compares its locale with the one
 * from languageProvider and, only on a mismatch, builds a copied configuration from which a
 * derived context is made. Derived contexts are cached weakly under the base context's hash until
 * clearContext clears them. The first localization seeds the repository with the system locale.
 * onConfigurationChanged reacts to system language changes by updating the repository and
 * restarting the current activity, and applyLanguage records an explicit choice.
 */
package ru.belnolor.language.data

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import java.lang.ref.WeakReference
import java.util.Locale
import ru.belnolor.language.domain.LanguageChangeRepository
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.ui.LanguageManagerContext
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.android.extensions.restartActivity
import ru.belnolor.util.android.extensions.setLocale

/**
 * Language management class
 */
class LanguageManager(
    private val application: Application,
    private val languageProvider: LanguageProvider,
    private val languageChangeRepository: LanguageChangeRepository,
    private val activityManager: ActivityManager
) : LanguageManagerContext {
    /**
     * Weak references let a localized context be collected once nothing else holds it; a cleared
     * entry just leads to creating a new one.
     */
    private val contextCache = mutableMapOf<Int, WeakReference<Context>>()

    /**
     * Context generation function depending on the selected language of the application
     */
    private fun Context.createLocalizedContext(configuration: Configuration): Context {
        // The key is the base context's hash, so a later call for the same base context reuses the
        // context built the first time.
        val hashCode = this.hashCode()
        val cachedContext = contextCache[hashCode]?.get()
        if (cachedContext != null) return cachedContext
        val newContext = this.createConfigurationContext(configuration)
        contextCache[hashCode] = WeakReference(newContext)
        return newContext
    }

    /**
     * Function that returns the current localization locale or the default system locale
     */
    private fun getConfigLocale(config: Configuration): Locale {
        // On N and newer only the first entry of the locale list is used, with the JVM default as
        // a fallback.
        return if (OsVersion.isAtLeastN) config.locales[0] ?: Locale.getDefault()
        else config.locale
    }

    /**
     * Function converting the current configuration according to the necessary locale
     */
    private fun localizeConfiguration(baseConfiguration: Configuration): Pair<Configuration, Boolean> {
        val providerLocale: Locale = languageProvider.provideLocale()
        val baseLocale: Locale = getConfigLocale(baseConfiguration)

        // Runs only on the first localization in the process, so the repository learns the system
        // locale before anything else reads it.
        if (!languageChangeRepository.isLocaleInitialized) {
            languageChangeRepository.updateSystemLocale(baseLocale)
        }

        return if (isLocaleChanged(baseLocale, providerLocale)) {
            val configuration = if (OsVersion.isAtLeastN) {
                val locales = LocaleList(providerLocale)
                // Also changes the process-wide default list, so locale-dependent code outside
                // this context sees the chosen language too.
                LocaleList.setDefault(locales)
                Configuration(baseConfiguration).apply {
                    setLocale(providerLocale)
                    setLocales(locales)
                }
            } else {
                Configuration(baseConfiguration).apply {
                    setLocale(providerLocale)
                }
            }

            // The flag tells callers whether a new context is needed, which avoids creating one
            // when the locale already matches.
            configuration to true
        } else {
            baseConfiguration to false
        }
    }

    private fun wrapContext(baseContext: Context, configuration: Configuration): Context {
        val (localizedConfig, needsWrap) = localizeConfiguration(configuration)
        return if (needsWrap) {
            baseContext.createLocalizedContext(localizedConfig)
        } else {
            baseContext
        }
    }

    /**
     * Method for determining the need to change locale
     */
    private fun isLocaleChanged(baseLocale: Locale, currentLocale: Locale): Boolean {
        // Full locale strings are compared ignoring case, e.g. "en_US" against "en" counts as a
        // change, but "en_us" against "en_US" does not.
        return !baseLocale.toString().equals(currentLocale.toString(), ignoreCase = true)
    }

    override fun clearContext(contextHash: Int) {
        // Only empties the weak reference; the map entry stays, and the next lookup for that hash
        // misses and builds a new context.
        contextCache[contextHash]?.clear()
    }

    fun attachLocale(baseContext: Context): Context =
        wrapContext(baseContext, baseContext.resources.configuration)

    fun wrapLocale(baseContext: Context): Context =
        wrapContext(baseContext, baseContext.resources.configuration)

    fun getLocalizedResources(baseContext: Context, baseResources: Resources): Resources {
        // Uses the configuration of the given resources, not the context's, then returns the
        // localized context's resources on a mismatch.
        val (localizedConfig, needsWrap) = localizeConfiguration(baseResources.configuration)
        return if (needsWrap) {
            baseContext.createLocalizedContext(localizedConfig).resources
        } else {
            baseResources
        }
    }

    /**
     * Method that manages Activity behavior on configuration changes
     */
    fun onConfigurationChanged(baseContext: Context, newConfig: Configuration) {
        val baseLocale: Locale = getConfigLocale(newConfig)
        // Compared with the stored last system language, so a configuration change that keeps the
        // same language does not count.
        val isSystemLanguageChanged =
            baseLocale.language != languageChangeRepository.lastSystemLocale
        val isNewLanguageSupported =
            languageChangeRepository.isSupportedLanguage(AppLanguage.fromLocale(baseLocale))
        val oldCustomLanguage = languageChangeRepository.currentLanguage

        // Skipped before the first localization, which performs the initial update itself.
        if (languageChangeRepository.isLocaleInitialized && isSystemLanguageChanged) {
            languageChangeRepository.updateSystemLocale(baseLocale)
        }

        // Apply language change only to language change in system settings
        if (isSystemLanguageChanged &&
            oldCustomLanguage != baseLocale.language &&
            isNewLanguageSupported
        ) {
            // Restarting recreates the activity, so its context is rebuilt with the language now
            // stored in the repository.
            activityManager.currentActivity()?.restartActivity()
        } else {
            // Any other configuration change just re-checks the base context, building or reusing
            // a localized context when the locale differs.
            wrapContext(baseContext, baseContext.resources.configuration)
        }
    }

    /**
     * Sets the locale on the application and its base context before the repository stores the
     * language code.
     */
    fun applyLanguage(language: AppLanguage) = application.let {
        it.setLocale(language.locale)
        it.baseContext.setLocale(language.locale)

        languageChangeRepository.changeLanguage(language)
    }

}
