package ru.belnolor.offline_mode.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.offline_mode.di.dependencies.DataDependencies
import ru.belnolor.offline_mode.di.dependencies.DomainDependencies
import ru.belnolor.offline_mode.di.dependencies.NavigationDependencies

/**
 * Koin module for OfflineMode feature API
 * Registers data, domain, and navigation dependencies
 */
object OfflineModeFeatureApiModule {

    /**
     * Creates and returns the Koin module for OfflineMode feature
     */
    fun createModule(): Module {
        // Each call builds a new Module instance, so the caller decides when and how often it is
        // loaded into Koin.
        return module {
            registerDependencies()
        }
    }

    /**
     * Definitions from all three layers land in this one module; Koin resolves them lazily, so
     * call order here only matters for overriding duplicates.
     */
    private fun Module.registerDependencies() {
        DataDependencies.registerDataDefinitions(this)
        DomainDependencies.inject(this)
        NavigationDependencies.inject(this)
    }
}
