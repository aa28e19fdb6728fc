/*
 * Suspending lookup of a region's delivery zones, returned as a list.
 */
package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.rents_long_api.domain.entity.address.DeliveryZones

interface SearchAddressInteractor {
    /**
     * Needs only the region code.
     */
    suspend fun searchAddress(regionCode: String): List<DeliveryZones.DeliveryZone>
}
