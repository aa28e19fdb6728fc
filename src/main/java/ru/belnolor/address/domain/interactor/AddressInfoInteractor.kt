package ru.belnolor.address.domain.interactor

import ru.belnolor.util.data.LatLon

interface AddressInfoInteractor {

    /**
     * Returns Any?, so callers must cast or check the result type themselves.
     */
    suspend fun getAddressInfoByText(address: String): Any?

    suspend fun getAddressInfoByLatLon(latLon: LatLon): Any?
}
