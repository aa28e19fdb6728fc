/*
 * Registers the map-object graph in a Koin module: the mappers, marker builders and workers that
 * turn car, region, gas-station and POI data into map markers. Most entries are singletons whose
 * constructor arguments are resolved by type through get(). The builders and mappers they wrap are
 * constructed inline, so each owner holds its own copy, which is not registered in this module.
 * inject has to run on a module before any of these types can be resolved from it.
 */
package ru.belnolor.cars.di.dependencies

import android.content.Context

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf

import ru.belnolor.cars.R
import ru.belnolor.cars.presentation.builder.CarDotMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarLocationMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarLockMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarModelMarkerMultipleIconsBuilder
import ru.belnolor.cars.presentation.builder.CarPinLabelIconBuilder
import ru.belnolor.cars.presentation.builder.CarPreviewMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarTitleLabelIconBuilder
import ru.belnolor.cars.presentation.builder.PoiMarkerBuilder
import ru.belnolor.cars.presentation.builder.RegionMarkerBuilder
import ru.belnolor.cars.presentation.builder.RouteInfoMarkerBuilder
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.cars.presentation.data.PoiFrame
import ru.belnolor.cars.presentation.mapper.CarMapObjectMapper
import ru.belnolor.cars.presentation.mapper.CarMarkerTypeDataMapper
import ru.belnolor.cars.presentation.mapper.CarMarkerZoomTypesMapper
import ru.belnolor.cars.presentation.mapper.CarsMarkersDataBuilder
import ru.belnolor.cars.presentation.mapper.GasStationsMapper
import ru.belnolor.cars.presentation.mapper.PoiMarkersDataBuilder
import ru.belnolor.cars.presentation.mapper.model_markers.CarMapModelMarkerMultipleIconMapper
import ru.belnolor.cars.presentation.worker.CarsHighlightMarkersMutator
import ru.belnolor.cars.presentation.worker.CarsHighlightMarkersWorker
import ru.belnolor.cars.presentation.worker.CarsMapDataWorker
import ru.belnolor.cars.presentation.worker.CarsMarkersMutator
import ru.belnolor.cars.presentation.worker.GasStationsMarkersWorker
import ru.belnolor.cars.presentation.worker.PoiMarkersWorker
import ru.belnolor.cars.presentation.worker.RegionsMarkersWorker
import ru.belnolor.util.domain.InMemoryCache

object MapObjectsDependencies {
    /**
     * with(module) applies the DSL calls to the module that is passed in, and the last call's
     * result becomes the return value.
     */
    fun inject(module: Module) = with(module) {

        singleOf(::CarsZIndexStore)
        // Only the get() arguments come from the container, each matched by the parameter's
        // declared type. The marker builders are created right here and belong to this mapper
        // alone.
        single { CarMapObjectMapper(get(), get(),
            CarDotMarkerBuilder(get(), get()),
            CarPreviewMarkerBuilder(get(), get(), get()),
            CarLockMarkerBuilder(get()),
            CarLocationMarkerBuilder(get()),
            RouteInfoMarkerBuilder(get()),
            CarMapModelMarkerMultipleIconMapper(get(),
                CarModelMarkerMultipleIconsBuilder(get()),
                get(), get(), get(), get())
            )
        }
        single { CarTitleLabelIconBuilder(get(), get()) }
        single { CarPinLabelIconBuilder( get(), get(), get()) }
        // Each worker that takes an InMemoryCache() gets a separate cache, and because these
        // workers are singletons, every consumer shares that one cache.
        single {
            CarsMapDataWorker(
                InMemoryCache(), CarMarkerTypeDataMapper(CarMarkerZoomTypesMapper(get())),
                CarsMarkersMutator()
            )
        }
        // A factory builds a new instance on every resolution, so no state is carried from one
        // injection to the next.
        factory { CarsMarkersDataBuilder(get(), get(), get()) }
        single { RegionsMarkersWorker(RegionMarkerBuilder(get()), get()) }
        single {
            GasStationsMarkersWorker(
                GasStationsMapper(get(), get()),
                get()
            )
        }
        // The dimensions are read from resources again each time this factory runs.
        // getDimensionPixelSize gives a rounded Int, and the second value is converted to Float.
        factory { PoiMarkersDataBuilder(
            PoiMarkerBuilder(get(), get(), get()),
            get<Context>().resources.getDimensionPixelSize(R.dimen.c),
            get<Context>().resources.getDimensionPixelSize(R.dimen.j).toFloat(),
            get()
        ) }

        // This worker gets two independent caches and its own PoiFrame, all held for the lifetime
        // of the singleton.
        single { PoiMarkersWorker(InMemoryCache(), InMemoryCache(), PoiFrame(), get()) }
        single { CarsHighlightMarkersWorker(InMemoryCache(), CarsHighlightMarkersMutator()) }
    }
}
