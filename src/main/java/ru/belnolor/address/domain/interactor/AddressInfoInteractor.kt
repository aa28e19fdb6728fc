/*
 * Declares suspending lookups that convert between address text and coordinates, in both
 * directions.
 */
package ru.belnolor.address.domain.interactor

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.util.data.LatLon

interface AddressInfoInteractor {

    suspend fun getAddressInfoByText(address: String): LatLon

    suspend fun getAddressInfoByLatLon(latLon: LatLon): Address
}
