/*
 * Builds the Koin module for the geo-zones screen. createModule makes a module that is not started
 * eagerly and registers two factories in it. One is for the screen's AnalyticsSender. The other is
 * for GeoZonesViewModel, which takes GeoZonesStartParams as a definition parameter and resolves
 * every other dependency from the graph.
 */
package ru.belnolor.geo_zones.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.geo_zones.data.analytics.AnalyticsSender
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.geo_zones.presentation.GeoZonesViewModel

object GeoZonesFeatureModule {

    fun createModule(): Module {
        return module(createdAtStart = false) {
            registerDependencies(module = this)
        }
    }

    /**
     * The screen's view model (start params from parametersOf) and its analytics sender.
     */
    private fun registerDependencies(module: Module) {
        with(module) {
            // Each injection gets a new instance, whose inner sender is resolved from the graph.
            factory { AnalyticsSender(analyticsSender = get()) }
            // Resolving this needs a GeoZonesStartParams passed as the first parameter.
            factory { (params: GeoZonesStartParams) ->
                GeoZonesViewModel(
                    params = params,
                    geoZonesInteractor = get(),
                    paidZoneStatusViewer = get(),
                    mapZonesMapper = get(),
                    hintUiDataMapper = get(),
                    errorMapper = get(),
                    analyticsSender = get(),
                    dispatchersProvider = get(),
                    coroutineRunner = get(),
                )
            }
        }
    }
}
