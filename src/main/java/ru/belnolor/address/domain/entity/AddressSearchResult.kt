/*
 * Models an address search outcome as a closed set of cases, so a when over them can be
 * exhaustive; each case carries an optional search payload.
 */
package ru.belnolor.address.domain.entity

import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.util.data.LatLon

sealed class AddressSearchResult(
    open val searchPayload: AddressSearchPayload?
) {
    data class Address(
        val location: LatLon,
        override val searchPayload: AddressSearchPayload?,
    ) : AddressSearchResult(searchPayload)

    data class Zone(
        val centerZone: LatLon,
        override val searchPayload: AddressSearchPayload?
    ) : AddressSearchResult(searchPayload)


    data class Map(
        override val searchPayload: AddressSearchPayload?
    ) : AddressSearchResult(searchPayload)


    /**
     * Canceled passes null to the base constructor, so its searchPayload is always null.
     */
    data object Canceled : AddressSearchResult(null)
}
