/*
 * Serializable holder of a ride's polyline and optional start and finish markers.
 */
package ru.belnolor.rents_history_api.domain.entity

import java.io.Serializable

data class RideRoutePath(
    val polyline: String?,
    val pinStart: RouteMarker.Start?,
    val pinFinish: RouteMarker.Finish?,
) : Serializable
