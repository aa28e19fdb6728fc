/*
 * Models the outcome of an address lookup: a found address with its coordinates and payload, a
 * miss at a location, or an out-of-area address.
 */
package ru.belnolor.favorites.domain.entity

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.util.data.LatLon

internal sealed class AddressSearchResult {
    data class Success(
        val address: String,
        val location: LatLon,
        val payload: Address,
    ) : AddressSearchResult()

    data class NotFound(val location: LatLon) : AddressSearchResult()

    data class OutOfArea(val address: String) : AddressSearchResult()

}
