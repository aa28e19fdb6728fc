/*
 * Hands a region code to the address repository and returns its delivery zones unchanged as the
 * search result.
 */
package ru.belnolor.rents_long.domain.interactor.address

import ru.belnolor.rents_long.data.repository.address.RentsLongAddressRepository
import ru.belnolor.rents_long_api.domain.interactor.SearchAddressInteractor

internal class SearchAddressInteractorImpl(
    private val addressRepository: RentsLongAddressRepository,
) : SearchAddressInteractor {

    override suspend fun searchAddress(regionCode: String) =
        addressRepository.getDeliveryZones(regionCode)
}
