/*
 * Keeps the app language in step with the system locale and applies the chosen app language to
 * configurations and contexts. updateConfiguration passes the first system locale to
 * LanguageUpdater, then reads the resulting app language back from LanguageProvider. If that
 * language changed, it ends the process on the main thread. wrapContext applies the current
 * language without updating it.
 */
package ru.belnolor.configuration.delegate

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale
import kotlin.system.exitProcess
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.interactor.LanguageUpdater

class LanguageConfigurator(
    private val languageUpdater: LanguageUpdater,
    private val languageProvider: LanguageProvider,
) : Configurator {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun updateConfiguration(configuration: Configuration): Configuration {
        val locale: Locale = configuration.locales[0]
        val previousLanguage: AppLanguage = languageProvider.getCurrentLanguage()
        languageUpdater.updateSystemLocale(locale)
        val updatedLanguage: AppLanguage = languageProvider.getCurrentLanguage()
        val newConfiguration: Configuration = applyLanguage(configuration, updatedLanguage)

        // The check is by reference, so the process exits only when the provider returns a
        // different AppLanguage instance. Posting delays exitProcess until after this call has
        // returned its configuration.
        if (previousLanguage !== updatedLanguage) {
            mainHandler.post {
                forceRestart()
            }
        }

        return newConfiguration
    }

    override fun wrapContext(context: Context): Context {
        return context.createConfigurationContext(
            applyLanguage(Configuration(context.resources.configuration), languageProvider.getCurrentLanguage())
        )
    }

    private fun applyLanguage(
        configuration: Configuration,
        appLanguage: AppLanguage,
    ): Configuration {
        // Replaces the whole locale list with the single app-language locale, writing into the
        // given configuration. updateConfiguration passes its incoming object, so that object is
        // changed in place.
        val locales: LocaleListCompat = LocaleListCompat.create(appLanguage.locale)
        ConfigurationCompat.setLocales(configuration, locales)
        return configuration
    }

    private fun forceRestart() {
        exitProcess(0)
    }
}
