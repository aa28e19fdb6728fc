package ru.belnolor.address.domain.repo

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.util.data.LatLon

interface GeocodeRepo {

    /**
     * Forward and reverse lookups both return Any?, leaving the result shape to callers.
     */
    suspend fun reverseGeocode(latLon: LatLon): Address

    suspend fun geocode(address: String): LatLon
}
