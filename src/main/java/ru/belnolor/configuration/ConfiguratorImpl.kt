/*
 * Chains a list of Configurator instances into one. Each call threads the configuration or context
 * through them in list order, handing each one the previous result, so later entries can override
 * earlier ones; an empty list returns the input as is.
 */
package ru.belnolor.configuration

import android.content.Context
import android.content.res.Configuration
import ru.belnolor.configuration_api.Configurator

class ConfiguratorImpl(
    private val configurators: List<Configurator>
) : Configurator {

    override fun updateConfiguration(configuration: Configuration): Configuration {
        return configurators.fold(configuration) { acc: Configuration, configurator: Configurator ->
            configurator.updateConfiguration(acc)
        }
    }

    override fun wrapContext(context: Context): Context {
        return configurators.fold(context) { acc: Context, configurator: Configurator ->
            configurator.wrapContext(acc)
        }
    }
}
