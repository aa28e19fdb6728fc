/*
 * Builds the Koin module that wires up the toggle API. Building it also installs a Koin-backed
 * provider into FeatureToggleDependencies. Every binding is a factory, so each get() creates a new
 * instance over the SharedPreferences chosen by prefsQualifier. Which FeatureToggleReader is bound
 * depends on isDebuggable, and the Feature-keyed reader wraps that same choice.
 */
package ru.belnolor.feature_toggle.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.FeatureToggleWriter
import ru.belnolor.feature_toggle.data.interactor.FeatureToggleReaderDebug
import ru.belnolor.feature_toggle.data.interactor.FeatureToggleReaderRelease
import ru.belnolor.feature_toggle.data.interactor.FeatureToggleWriterImpl
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleApiReader
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleLocalReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.domain.interactor.FeatureToggleReader as FeatureReader
import ru.belnolor.feature_toggle.koin.ToggleKoinDependencyProvider
import ru.belnolor.feature_toggle.navigation.FeatureToggleRouter
import ru.belnolor.feature_toggle.navigation.FeatureToggleRouterImpl

/**
 * Module for public api.
 */
object FeatureToggleApiModule {

    /**
     * Create feature toggle module.
     */
    fun createModule(prefsQualifier: Qualifier, isDebuggable: Boolean) = module {
        // This runs as soon as createModule builds the module, not when a dependency is resolved.
        FeatureToggleDependencies.provider = ToggleKoinDependencyProvider()

        factory<FeatureToggleWriter> { provideFeatureToggleWriter(prefsQualifier) }
        factory { provideLocalReader(prefsQualifier) }
        factory { provideApiReader(prefsQualifier) }
        factory { provideFeatureToggleReader(isDebuggable) }
        // The same reading for code that asks by Feature
        factory<FeatureReader> {
            // This is resolved once for each FeatureReader instance, and the object below captures
            // it.
            val reader: FeatureToggleReader = get()
            object : FeatureReader {
                // The Feature is passed straight to read, so the answer follows the same debug or
                // release order.
                override fun isEnabled(feature: Feature): Boolean = reader.read(feature)
            }
        }
        factory { provideRouter() }
    }

    private fun Scope.provideFeatureToggleWriter(prefsQualifier: Qualifier): FeatureToggleWriter {
        // The writer and both readers get the same qualified preferences, so they share one store.
        return FeatureToggleWriterImpl(get(prefsQualifier))
    }

    private fun Scope.provideLocalReader(prefsQualifier: Qualifier): FeatureToggleLocalReader {
        return FeatureToggleLocalReader(get(prefsQualifier))
    }

    private fun Scope.provideApiReader(prefsQualifier: Qualifier): FeatureToggleApiReader {
        return FeatureToggleApiReader(get(prefsQualifier))
    }

    /**
     * Debug receives the local and API readers from the factories above, while a non-debuggable
     * build gets only the API reader.
     */
    private fun Scope.provideFeatureToggleReader(isDebuggable: Boolean): FeatureToggleReader {
        return if (isDebuggable) {
            FeatureToggleReaderDebug(get(), get())
        } else {
            FeatureToggleReaderRelease(get())
        }
    }

    private fun Scope.provideRouter(): FeatureToggleRouter = FeatureToggleRouterImpl(get())

}
