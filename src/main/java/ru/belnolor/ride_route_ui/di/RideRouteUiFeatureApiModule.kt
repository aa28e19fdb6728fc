/*
 * Registers route-preview dependencies in Koin: one RouteCache shared across the container and a
 * fresh RoutePreviewGenerator on each request, built from three injected dependencies.
 */
package ru.belnolor.ride_route_ui.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.ride_route_ui.data.interactor.RouteCache
import ru.belnolor.ride_route_ui.data.interactor.RoutePreviewGenerator

internal object RideRouteUiFeatureApiModule {

    fun getModule(): Module = module {
        defineDependencies()
    }

    private fun Module.defineDependencies() {
        // As a single, every resolution receives the same cache, so stored bitmaps outlive
        // individual screens.
        single { createRouteCache() }
        // As a factory, each injection point gets its own generator instance.
        factory { createRoutePreviewGenerator() }
    }

    private fun Scope.createRouteCache(): RouteCache = RouteCache()

    private fun Scope.createRoutePreviewGenerator(): RoutePreviewGenerator =
        RoutePreviewGenerator(
            get(),
            get(),
            get()
        )
}
