package ru.belnolor.geo_zones.presentation.widget

import ru.belnolor.geo_zones.navigation.GeoZonesStartParams

/**
 * One-off commands of the paid zones widget on the cars map.
 */
sealed class GeoZonesWidgetViewCommand {

    /** Opens the zones screen with the given start params. */
    data class OpenZones(val data: GeoZonesStartParams) : GeoZonesWidgetViewCommand()
}
