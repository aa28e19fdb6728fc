package ru.belnolor.offline_mode.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.offline_mode.di.dependencies.PresentationDependencies

/**
 * Koin module for OfflineMode feature
 * Registers presentation layer dependencies
 */
object OfflineModeFeatureModule {

    /**
     * Creates and returns the Koin module for OfflineMode feature
     */
    fun createModule(): Module {
        // Kept apart from the API module so presentation definitions can be loaded separately from
        // data, domain and navigation.
        return module {
            registerDependencies()
        }
    }

    private fun Module.registerDependencies() {
        // Relies on data and domain definitions registered by the API module being loaded in the
        // same Koin context.
        with(PresentationDependencies) { inject() }
    }
}
