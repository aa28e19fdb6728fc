package ru.belnolor.address.domain.repo

import ru.belnolor.util.data.LatLon

interface GeocodeRepo {

    /**
     * Forward and reverse lookups both return Any?, leaving the result shape to callers.
     */
    suspend fun geocode(address: String): Any?

    suspend fun reverseGeocode(latLon: LatLon): Any?
}
