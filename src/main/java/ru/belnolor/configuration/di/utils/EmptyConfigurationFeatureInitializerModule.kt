/*
 * Supplies a Koin module whose Configurator returns every configuration and context exactly as
 * received, so a Configurator can be resolved without changing anything.
 */
package ru.belnolor.configuration.di.utils

import android.content.Context
import android.content.res.Configuration
import org.koin.dsl.module
import ru.belnolor.configuration_api.Configurator

/**
 * Регистрирует [Configurator], не делая ничего (without op)
 */
fun EmptyConfigurationFeatureInitializerModule() = module {
    single<Configurator> {
        object : Configurator {

            override fun updateConfiguration(configuration: Configuration): Configuration = configuration

            override fun wrapContext(context: Context): Context = context
        }
    }
}
