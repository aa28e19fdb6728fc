package ru.belnolor.rent.domain.interactor

import ru.belnolor.util.data.LatLon

interface RentInteractor {

    /**
     * The refresh flag chooses between refreshing and reusing the current rent.
     */
    suspend fun refreshRent(refresh: Boolean)

    suspend fun updateLocation(coordinates: LatLon)

    suspend fun fetchRent()

    fun trackEvent(level: String, place: String, payloadParams: String)

    fun clearState()

}
