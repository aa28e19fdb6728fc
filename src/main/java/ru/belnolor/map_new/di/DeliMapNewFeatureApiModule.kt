/*
 * Registers the shared map dependencies in Koin. The map view initializer, the UI data and the
 * command state holder are singletons, while the mappers and factories are created fresh on each
 * request. Both map singletons take their context from the same context provider and read the same
 * style asset with the same sources list. The command holder is one object exposed under two
 * interfaces, so the view model's observer and any publisher share it.
 */
package ru.belnolor.map_new.di

import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.deli_dgis.compose.DGisMapUiData
import ru.belnolor.deli_dgis.provider.DeliDGisContextProvider
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.map_new.domain.Sources
import ru.belnolor.map_new.domain.interactor.DeliMapCommandObserver
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.interactor.DeliMapCommandStateHolder
import ru.belnolor.map_new.domain.mappers.MapAreaBoundsMapper
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper
import ru.belnolor.map_new.presentation.mapper.circle.FixDestinationAreaFactory
import ru.belnolor.map_new.presentation.mapper.marker.GeoZonePinMarkerFactory
import ru.alneria.sdk.File

object DeliMapNewFeatureApiModule {

    fun createModule() = module {
        // Reads the style file from assets with the map context, not with the application context.
        single {
            val context = get<DeliDGisContextProvider>().dGisContext
            DGisMapViewInitializer(
                dGisContext = context,
                locationProvider = get(),
                style = File.fromAsset(context, "map-style.2gis"),
                sources = Sources.sources
            )
        }

        // Loads its own File object for the same style asset rather than reusing the
        // initializer's.
        single {
            val context = get<DeliDGisContextProvider>().dGisContext
            DGisMapUiData(
                style = File.fromAsset(context, "map-style.2gis"),
                sources = Sources.sources
            )
        }

        // Holds no state, so a new decoder per request costs little.
        factory { PolylineDecoder() }

        // The pin marker factory is built inline here, so it is not available elsewhere as a
        // separate binding.
        factory {
            GeoZonesMapper(
                resourceManager = get(),
                geoZonePinMarkerFactory = GeoZonePinMarkerFactory(
                    context = get(),
                    imageLoader = get(),
                    dispatchersProvider = get(),
                )
            )
        }

        factory {
            FixDestinationAreaFactory(
                resourceManager = get()
            )
        }

        factory { ZoomLevelMapper() }

        // Requests for the observer type and for the publisher type both resolve to this one
        // holder, which links the published commands to the observers.
        single {
            DeliMapCommandStateHolder()
        }.binds(
            arrayOf(
                DeliMapCommandObserver::class,
                DeliMapCommandPublisher::class
            )
        )

        // Registered as a factory, so each request gets a new mapper.
        factory {
            MapAreaBoundsMapper()
        }
    }

}
