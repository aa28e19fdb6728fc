/*
 * Registers Koin factories for the transit zones interactor, the tariff DTO mapper and the GeoJSON
 * feature mapper in the given module, and returns the GeoJSON mapper definition.
 */
package ru.belnolor.transit.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.transit.data.interactor.TransitZonesInteractor
import ru.belnolor.transit.data.mapper.GeoJsonFeatureMapper
import ru.belnolor.transit.data.mapper.TransitTariffDtoMapper

object DomainDependencies {

    fun declareDomainDefinitions(module: Module): KoinDefinition<GeoJsonFeatureMapper> {
        module.factory<TransitZonesInteractor> {
            TransitZonesInteractor(
                api = get(),
                tariffMapper = get()
            )
        }

        // The tariff mapper builds its own GeoJsonFeatureMapper directly instead of resolving the
        // factory registered below.
        module.factory<TransitTariffDtoMapper> {
            TransitTariffDtoMapper(
                jsonReader = get(),
                moduleMapper = get(),
                buttonMapper = get(),
                geoJsonMapper = GeoJsonFeatureMapper(get())
            )
        }

        // Only this definition is returned to the caller.
        return module.factory<GeoJsonFeatureMapper> {
            GeoJsonFeatureMapper(get())
        }
    }
}
