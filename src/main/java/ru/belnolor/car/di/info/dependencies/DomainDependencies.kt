/*
 * Tells Koin how to build CarInfoRepo. The API and shared mappers come from the container, while
 * the feature's own mappers are built inline and combined into the response, tariffs, query and
 * zoom mappers that the repo takes.
 */
package ru.belnolor.car.di.info.dependencies

import org.koin.core.module.Module
import ru.belnolor.address.data.mapper.AddressDtoMapper
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.info.CarInfoResponseMapper
import ru.belnolor.car.data.mapper.info.CarInfoTariffsMapper
import ru.belnolor.car.data.mapper.info.CarInfoZoomMapper
import ru.belnolor.car.data.mapper.info.CarTariffsResponseMapper
import ru.belnolor.car.data.mapper.info.CarTipsDtoMapper
import ru.belnolor.car.data.repo.CarInfoRepo
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapper
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper

internal object DomainDependencies {

    /**
     * Because this is a factory, every get<CarInfoRepo>() runs this block again. Each call
     * produces a new repo and new instances of every inline-built mapper, and nothing is cached
     * between calls.
     */
    fun registerCarInfoRepo(module: Module) = module.factory<CarInfoRepo> {
        // Each get<T>() needs a definition of T registered elsewhere in the same Koin graph. If
        // one is missing, the failure happens when the repo is resolved, not when this module is
        // loaded.
        CarInfoRepo(
            api = get<CarApi>(),
            infoResponseMapper = CarInfoResponseMapper(
                featuresMapper = get<CarFeaturesDtoMapper>(),
                carMapper = get<CarDtoMapper>(),
                tipsMapper = CarTipsDtoMapper(
                    backgroundDtoMapper = get<BackgroundDtoMapper>(),
                    actionDtoMapper = get<ActionDtoMapper>()
                )
            ),
            tariffsResponseMapper = CarTariffsResponseMapper(
                carInfoTariffsMapper = CarInfoTariffsMapper(
                    addressMapper = get<AddressDtoMapper>(),
                    moduleMapper = get<ModuleDtoMapper>(),
                    badgeMapper = get<BadgeDtoMapper>(),
                    jsonReader = get<JsonReader>(),
                    analyticsMapper = get<AnalyticsEventsMapper>(),
                ),
                moduleDtoMapper = get<ModuleDtoMapper>()
            ),
            carQueryMapper = CarQueryMapper(),
            zoomMapper = CarInfoZoomMapper(get<ZoomLevelMapper>())
        )
    }
}
