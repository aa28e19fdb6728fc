/*
 * Contract for rent operations: refreshing and fetching rent data, sending location updates,
 * tracking events and clearing state.
 */
package ru.belnolor.rent.domain.interactor

import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.rent.domain.entity.RentStopData
import ru.belnolor.util.data.LatLon

interface RentInteractor {

    /**
     * Takes a refresh flag and suspends until stop data comes back.
     */
    suspend fun refreshRent(refresh: Boolean): RentStopData

    suspend fun updateLocation(coordinates: LatLon): SerializedField

    suspend fun fetchRent(): RentCameraData

    fun trackEvent(level: String, place: String, payloadParams: String)

    fun clearState()

}
