/*
 * Fetches transit polygons and tariff info from TransitZonesApi and turns the responses into
 * domain data through TransitTariffDtoMapper. Both methods suspend, so they must be called from a
 * coroutine, and the interactor keeps no state between calls.
 */
package ru.belnolor.transit.data.interactor

import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.transit.data.api.TransitZonesApi
import ru.belnolor.transit.data.dto.TransitTariffRequest
import ru.belnolor.transit.data.mapper.TransitTariffDtoMapper
import ru.belnolor.transit.domain.entity.TransitPolygonsData
import ru.belnolor.transit.domain.entity.TransitZoneInfoData
import ru.belnolor.util.data.LatLon

class TransitZonesInteractor(
    private val api: TransitZonesApi,
    private val tariffMapper: TransitTariffDtoMapper,
) {

    suspend fun getTransitPolygons(carId: Int, tariffId: String): TransitPolygonsData {
        return tariffMapper.mapPolygons(api.fetchPolygons(carId, tariffId))
    }

    suspend fun getTransitTariffInfo(carId: Int, tariffId: String, coordinates: LatLon): TransitZoneInfoData {
        // The domain LatLon is copied field by field into LatLonDto for the request body.
        val request = TransitTariffRequest(
            carId = carId,
            tariffId = tariffId,
            coordinates = LatLonDto(
                lat = coordinates.lat,
                lon = coordinates.lon,
            ),
        )
        // A response with null data is reported by throwing NullPointerException with a message,
        // so callers get an exception instead of an empty result.
        val trip = api.requestTariff(request).data ?: throw NullPointerException("Tariff data is null")

        return tariffMapper.mapZoneInfo(trip)
    }
}
