/*
 * Builds the Koin module for the production environment. Each invoke call creates a new module
 * that registers the app info and dispatcher providers and includes the module from
 * TimeFeatureApiModule.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.app.providers.AppInfoProviderImpl
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.time.di.TimeFeatureApiModule
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

object ProdEnvironmentModule : EnvironmentModule {

    private fun Module.registerDefinitions() {
        // factory gives a new instance on each injection rather than one shared instance.
        factory<AppInfoProvider> { AppInfoProviderImpl() }
        factory<DispatchersProvider> { DispatchersProviderImpl() }
        includes(TimeFeatureApiModule.createModule())
    }

    override fun invoke(): Module {
        return module {
            registerDefinitions()
        }
    }
}
