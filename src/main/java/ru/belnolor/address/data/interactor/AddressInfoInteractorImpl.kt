package ru.belnolor.address.data.interactor

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.repo.GeocodeRepo
import ru.belnolor.util.data.LatLon

internal class AddressInfoInteractorImpl(
    private val geocodeRepo: GeocodeRepo
) : AddressInfoInteractor {

    /**
     * Text is resolved to coordinates through the repo's reverseGeocode, and coordinates to an
     * address through geocode; the naming is crossed on purpose here.
     */
    override suspend fun getAddressInfoByText(address: String): LatLon {
        return geocodeRepo.reverseGeocode(address = address)
    }

    override suspend fun getAddressInfoByLatLon(latLon: LatLon): Address {
        return geocodeRepo.geocode(latLon = latLon)
    }
}
