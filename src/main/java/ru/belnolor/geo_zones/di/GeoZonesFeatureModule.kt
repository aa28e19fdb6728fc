package ru.belnolor.geo_zones.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.geo_zones.di.dependencies.PresentationDependencies

object GeoZonesFeatureModule {

    fun createModule(): Module {
        // With createdAtStart false, Koin builds these definitions only on first request.
        return module(createdAtStart = false) {
            registerDependencies(module = this)
        }
    }

    /**
     * Further dependency groups belong here, next to the presentation ones.
     */
    private fun registerDependencies(module: Module) {
        with(module) {
            PresentationDependencies.register(module = this)
        }
    }
}
