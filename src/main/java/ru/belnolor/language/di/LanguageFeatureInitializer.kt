/*
 * Builds the language stack eagerly, outside Koin. It opens the language preferences file, wraps
 * it in LanguagePreferences (which migrates old values), and creates a single LanguageManager.
 * That manager is exposed through public properties and through createModule, so code running
 * before Koin starts and code resolving from Koin share the same instance.
 */
package ru.belnolor.language.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.language.data.LanguagePreferences
import ru.belnolor.language.domain.LanguageManager
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.interactor.LanguageUpdater

class LanguageFeatureInitializer(
    context: Context,
    languageConfigurator: AppLanguageConfigurator,
) {
    private val appLanguageConfigurator = languageConfigurator
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PrefsQualifiers.language.value,
        Context.MODE_PRIVATE,
    )
    /**
     * Constructing this runs the migration from the default shared preferences immediately, on the
     * thread that creates the initializer.
     */
    private val languagePreferences = LanguagePreferences(
        languagePrefs = sharedPreferences,
        oldPrefs = PreferenceManager.getDefaultSharedPreferences(context),
    )

    private val languageManager = LanguageManager(
        context = context,
        preferences = languagePreferences,
        configurator = languageConfigurator
    )
    val languageProvider: LanguageProvider = languageManager
    val languageUpdater: LanguageUpdater = languageManager

    fun createModule(): Module {
        return module {
            declareDefinitions()
        }
    }

    private fun Module.declareDefinitions() {
        single { appLanguageConfigurator }
        // Registered under the language qualifier, so only requests that use that qualifier
        // receive this preferences file.
        single(PrefsQualifiers.language) { sharedPreferences }
        // The already-built manager is returned rather than a new one. It is resolvable by its own
        // type and as LanguageProvider and LanguageUpdater.
        single {
            languageManager
        } binds arrayOf(LanguageProvider::class, LanguageUpdater::class)
    }
}
