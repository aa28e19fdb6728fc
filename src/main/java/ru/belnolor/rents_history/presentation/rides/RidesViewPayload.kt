/*
 * Holds the raw state of the rides screen: loaded rides, map routes keyed by string, loading and
 * error flags, the next-page link and the ride being paid.
 */
package ru.belnolor.rents_history.presentation.rides

import ru.belnolor.rents_history.domain.entity.RideItem
import ru.belnolor.ride_route_ui.presentation.common.data.MapRouteData

data class RidesViewPayload(
    val rideItems: List<RideItem>,
    val mapRoutes: MutableMap<String, MapRouteData>,
    val lockLoading: Boolean,
    val pageLoading: Boolean,
    val error: Boolean,
    val needReload: Boolean,
    val nextPageLink: String?,
    val currentPayRideId: String?,
    val paymentLoader: Boolean,
)
