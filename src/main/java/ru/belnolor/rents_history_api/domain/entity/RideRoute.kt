/*
 * A ride route: an optional polyline plus optional start and finish pins, all serializable.
 */
package ru.belnolor.rents_history_api.domain.entity

import java.io.Serializable

data class RideRoute(
    val polyline: String?,
    val pinStart: RouteMarker.Start?,
    val pinFinish: RouteMarker.Finish?,
) : Serializable {

    /**
     * pinStart is ignored, so a route that has only a start pin still counts as empty.
     */
    val isEmpty: Boolean
        get() = pinFinish == null && polyline == null
}
