/*
 * Converts between domain car data and the highlight endpoint's DTOs in both directions. toRequest
 * packs the visible cars, map centre, bounds and a demand flag into a request. toHighlightInfo
 * joins the response's per-car entries back onto the same Car map by id to build positioned
 * highlights. Both methods read the CarsDemand toggle, so the notification and the demand flag
 * only appear while it is enabled.
 */
package ru.belnolor.cars.data.mapper.highlights

import ru.belnolor.cars.data.dto.CarsHighlightRequest
import ru.belnolor.cars.data.dto.CarsHighlightResponse
import ru.belnolor.cars.data.mapper.MapAreaBoundsDtoMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarPinInfo
import ru.belnolor.cars.domain.entity.CarsHighlightInfo
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.network.entity.toUrl
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea

internal class CarsHighlightDtoMapper(
    private val toastNotificationDtoMapper: ToastNotificationDtoMapper,
    private val mapAreaBoundsDtoMapper: MapAreaBoundsDtoMapper,
) {

    private fun ToastNotificationDto.toUiBlock(): ToastNotificationUiBlock =
        toastNotificationDtoMapper.mapToUiBlock(this)

    fun toHighlightInfo(
        cars: Map<CarId, Car>,
        response: CarsHighlightResponse,
    ): CarsHighlightInfo {
        // The server's notification is dropped while CarsDemand is off, even when the response
        // contains one.
        val notification = response.notification?.takeIf { Feature.CarsDemand.isEnabled() }?.toUiBlock()
        // A LinkedHashMap keeps the highlights in the order the response lists the cars.
        val highlights = LinkedHashMap<CarId, CarHighlight>()
        val responseCars = response.cars
        if (responseCars != null) {
            for ((carNumber, carInfoDto) in responseCars) {
                // Response keys are turned into CarId strings so they match the keys of the cars
                // map, e.g. key 123 looks up CarId("123").
                val carId = CarId(carNumber.toString())
                val car = cars[carId]
                val titlePostfix = carInfoDto.pin?.titlePostfix
                val pinIconUrl = carInfoDto.pinIcon
                // A pin is built if either field is present; a missing postfix becomes an empty
                // string, while a missing icon stays null.
                val pin = if (pinIconUrl == null && titlePostfix == null) {
                    null
                } else {
                    CarPinInfo(titlePostfix.orEmpty(), pinIconUrl?.toUrl())
                }
                val lat = car?.location?.latLon?.lat
                val lon = car?.location?.latLon?.lon
                // Cars without a known position are not highlighted
                if (car != null && lat != null && lon != null) {
                    highlights[carId] = CarHighlight(
                        carId = carId,
                        position = LatLon(lat, lon),
                        rotation = car.rotation,
                        pinInfo = pin,
                    )
                }
            }
        }
        return CarsHighlightInfo(highlights, notification)
    }

    fun toRequest(
        center: LatLon?,
        area: MapArea?,
        cars: Map<CarId, Car>,
        isFirstRequest: Boolean,
    ): CarsHighlightRequest {
        // Coordinates are sent lon first, so LatLon(55.7, 37.6) becomes [37.6, 55.7]; a null
        // centre stays null.
        val currentPositionBody = center
            ?.let { listOf(it.lon, it.lat) }
        // This is true or null, never false, so the flag is only sent on the first request with
        // the toggle on.
        val withDemand = (isFirstRequest && Feature.CarsDemand.isEnabled()).takeIf { it }
        val bounds = mapAreaBoundsDtoMapper.toBounds(area)
        val carsBody = cars.map { (carId, car) ->
            val latLon = car.location.latLon
            // Car ids must be numeric strings, because toInt throws on anything else; positions
            // use the same lon, lat order.
            CarsHighlightRequest.CarInfo(carId.value.toInt(), listOf(latLon.lon, latLon.lat))
        }
        return CarsHighlightRequest(currentPositionBody, bounds, carsBody, withDemand)
    }
}
