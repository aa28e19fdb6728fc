/*
 * Turns a possibly null route DTO into a RideRoute with a polyline and start and finish markers.
 * Each marker gets a fixed drawable and coordinates converted by CoordinatesDtoMapper.
 */
package ru.belnolor.rents_history.data.mapper

import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.data.dto.RouteDto
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.domain.entity.RouteMarker

class RideRouteDtoMapper(
    private val coordinatesMapper: CoordinatesDtoMapper,
) {
    fun map(route: RouteDto?): RideRoute {
        // The polyline is passed through unchanged and stays null when the route is null.
        val polyline = route?.polyline
        // A marker is created only when its point exists; otherwise the pin is null, so a null
        // route gives a RideRoute whose fields are all null.
        val pinStart = route?.startPoint?.let {
            RouteMarker.Start(
                iconDrawableId = R.drawable.ic_route_start,
                position = coordinatesMapper.map(it)
            )
        }
        val pinFinish = route?.endPoint?.let {
            RouteMarker.Finish(
                iconDrawableId = R.drawable.ic_route_finish,
                position = coordinatesMapper.map(it)
            )
        }
        return RideRoute(polyline = polyline, pinStart = pinStart, pinFinish = pinFinish)
    }
}
