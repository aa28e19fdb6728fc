/*
 * Declares suspending geocoding both ways: address text to coordinates, and coordinates to an
 * address.
 */
package ru.belnolor.address.domain.repo

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.util.data.LatLon

interface GeocodeRepo {

    suspend fun reverseGeocode(latLon: LatLon): Address

    suspend fun geocode(address: String): LatLon
}
