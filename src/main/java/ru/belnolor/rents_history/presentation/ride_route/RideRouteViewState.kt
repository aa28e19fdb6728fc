/*
 * Immutable view state for the ride route screen: header data, a nullable date switcher, and flags
 * for a transparent header and the map loader.
 */
package ru.belnolor.rents_history.presentation.ride_route

import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.rents_history.presentation.ride_route.data.DateSwitcherUiData

data class RideRouteViewState(
    val pageHeaderData: PageHeaderData,
    val dateSwitcherUiData: DateSwitcherUiData?,
    val isTransparentHeaderEnabled: Boolean,
    val isMapLoaderEnabled: Boolean
)
