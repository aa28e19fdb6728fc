/*
 * Widget view state holding an optional action title and icon URL.
 */
package ru.belnolor.geo_zones.presentation.widget

data class GeoZonesWidgetViewState(val action: Action?) {

    fun withAction(action: Action?) = copy(action = action)

    data class Action(val title: String, val iconUrl: String)
}
