/*
 * Pins the font scale of configurations and wrapped contexts to 1, so text ignores the system font
 * size setting.
 */
package ru.belnolor.configuration.delegate

import android.content.Context
import android.content.res.Configuration
import ru.belnolor.configuration_api.Configurator

/**
 * Отключает возможность менять шрифт у приложения в системных настройках приложения
 */
class FontScaleConfigurator : Configurator {

    override fun updateConfiguration(configuration: Configuration): Configuration {
        // Works on a copy, so the configuration passed in is left unchanged.
        return Configuration(configuration).also { config: Configuration ->
            config.fontScale = 1f
        }
    }

    override fun wrapContext(context: Context): Context {
        // Reuses updateConfiguration on the context's current configuration and returns a new
        // context built from the result; the original context is not modified.
        val configuration: Configuration = context.resources.configuration
        val updatedConfig: Configuration = updateConfiguration(configuration)
        return context.createConfigurationContext(updatedConfig)
    }
}
