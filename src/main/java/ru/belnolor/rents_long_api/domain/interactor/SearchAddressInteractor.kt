package ru.belnolor.rents_long_api.domain.interactor

interface SearchAddressInteractor {
    /**
     * Needs only the region code; results are not returned.
     */
    suspend fun searchAddress(regionCode: String)
}
