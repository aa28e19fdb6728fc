/*
 * Builds the app-wide Configurator once, at construction, and exposes that same instance both as a
 * property and as a Koin single. Language is applied before font scale, so the chain hands the
 * language-adjusted configuration on to FontScaleConfigurator.
 */
package ru.belnolor.configuration.di

import org.koin.dsl.module
import ru.belnolor.configuration.ConfiguratorImpl
import ru.belnolor.configuration.delegate.FontScaleConfigurator
import ru.belnolor.configuration.delegate.LanguageConfigurator
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.interactor.LanguageUpdater

/**
 * Собирает общий [Configurator] приложения и отдает Koin-модуль с ним
 */
internal class ConfigurationFeatureInitializer(
    languageUpdater: LanguageUpdater,
    languageProvider: LanguageProvider,
) {

    val configurator: Configurator = ConfiguratorImpl(
        listOf(
            LanguageConfigurator(languageUpdater, languageProvider),
            FontScaleConfigurator(),
        )
    )

    fun createModule() = module {
        single<Configurator> {
            configurator
        }
    }
}
