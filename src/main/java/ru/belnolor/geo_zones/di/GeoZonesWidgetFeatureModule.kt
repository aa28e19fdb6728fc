/*
 * Koin module for the geo-zones widget, whose factory builds a new view model on each request.
 */
package ru.belnolor.geo_zones.di

import org.koin.dsl.module
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewModel
import ru.belnolor.geo_zones.presentation.widget.mapper.GeoZonesWidgetUiDataMapper

internal object GeoZonesWidgetFeatureModule {
    fun createModule() = module {
        factory {
            GeoZonesWidgetViewModel(
                runner = get(),
                paidZoneStatusInteractor = get(),
                uiDataMapper = GeoZonesWidgetUiDataMapper(),
                carsMapCameraObserver = get(),
                analyticsSender = get()
            )
        }
    }
}
