package ru.belnolor.address.data.interactor

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.repo.GeocodeRepo
import ru.belnolor.util.data.LatLon

internal class AddressInfoInteractorImpl(
    private val geocodeRepo: GeocodeRepo
) : AddressInfoInteractor {

    /**
     * Text is resolved to coordinates through the repo's geocode, and coordinates to an address
     * through reverseGeocode.
     */
    override suspend fun getAddressInfoByText(address: String): LatLon {
        return geocodeRepo.geocode(address = address)
    }

    override suspend fun getAddressInfoByLatLon(latLon: LatLon): Address {
        return geocodeRepo.reverseGeocode(latLon = latLon)
    }
}
