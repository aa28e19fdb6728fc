/*
 * Sets up the application process. The language and configuration features are built before the
 * base context is attached, the Koin graph is loaded in onCreate, and startup services run last.
 * The Configurator from the configuration feature wraps the base context and rewrites every
 * configuration change. Both feature objects are shared between the early context hook and
 * onCreate, where they also contribute their Koin modules.
 */
package ru.belnolor.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import org.koin.android.ext.android.inject
import ru.belnolor.app.di.AppModuleEnvironmentSpecific
import ru.belnolor.app.di.DependenciesLoader
import ru.belnolor.app.utils.AppLanguageConfiguratorImpl
import ru.belnolor.configuration.di.ConfigurationFeatureInitializer
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.belnolor_core.domain.interactor.AppInitializer
import ru.belnolor.language.di.LanguageFeatureInitializer
import ru.belnolor.util.android.domain.ActivityManager

/** Класс приложения */
class DeliApp : Application() {

    /**
     * These are resolved lazily through Koin, so they must not be read before
     * DependenciesLoader.load runs in onCreate.
     */
    private val activityManager: ActivityManager by inject()
    private val appInitializer: AppInitializer by inject()
    private val configurator: Configurator
        get() = configurationFeatureInitializer.configurator

    private lateinit var languageFeatureInitializer: LanguageFeatureInitializer
    private lateinit var configurationFeatureInitializer: ConfigurationFeatureInitializer

    private fun initFeatures(context: Context) {
        languageFeatureInitializer = LanguageFeatureInitializer(context, AppLanguageConfiguratorImpl())

        val languageProvider = languageFeatureInitializer.languageProvider
        val languageUpdater = languageFeatureInitializer.languageUpdater

        configurationFeatureInitializer = ConfigurationFeatureInitializer(languageUpdater, languageProvider)
    }

    /**
     * attachBaseContext runs before onCreate, so the lateinit features are created here.
     * configurator reads configurationFeatureInitializer and would throw if initFeatures had not
     * run first.
     */
    override fun attachBaseContext(base: Context) {
        initFeatures(base)
        super.attachBaseContext(configurator.wrapContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(configurator.updateConfiguration(newConfig))
    }

    override fun onCreate() {
        super.onCreate()
        DependenciesLoader.load(
            app = this,
            environmentModule = AppModuleEnvironmentSpecific,
            additionalModules = listOf(
                languageFeatureInitializer.createModule(),
                configurationFeatureInitializer.createModule()
            )
        )
        // Forces light mode for the whole app, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        activityManager.register()
        appInitializer.initialize()
    }

}
