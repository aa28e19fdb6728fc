/*
 * Fetches pages of rides and the details of one ride from the API and maps them with the shared
 * history mapper. When the API returns null, an empty response is passed to the mapper instead.
 */
package ru.belnolor.rents_history.data.interactor

import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.dto.RideDetailsResponse
import ru.belnolor.rents_history.data.dto.RidesResponse
import ru.belnolor.rents_history.data.mapper.RentsHistoryDtoMapper

internal class RidesInteractor(
    private val ridesApi: RentHistoryApi,
    private val ridesDtoMapper: RentsHistoryDtoMapper
) {
    suspend fun getRidesData(page: String?) =
        ridesDtoMapper.mapRides(ridesApi.getRides(page) ?: RidesResponse())
    suspend fun getRideDetails(rentId: String) =
        ridesDtoMapper.mapRideDetails(ridesApi.getRideDetails(rentId) ?: RideDetailsResponse())

}
