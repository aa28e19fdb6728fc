/*
 * Builds the completion screen's Koin module by handing it to PresentationDependencies for all of
 * its definitions.
 */
package ru.belnolor.geo_zones.di

import org.koin.dsl.module
import ru.belnolor.geo_zones.di.dependencies.PresentationDependencies

object GeoZonesCompletionFeatureModule {

    fun createModule() = module {
        PresentationDependencies.registerDefinitions(this)
    }
}
