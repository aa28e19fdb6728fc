package ru.belnolor.address.domain.interactor

interface GetAddressSuggestionsInteractor {

    /**
     * An empty carId is allowed, as it is the default in AddressSearchStartParams.
     */
    suspend fun getAddressSuggestions(
        query: String,
        carId: String,
        regionCode: String,
        isIgnoreRegion: Boolean,
        ): Any?

    suspend fun getDefaultAddressSuggestions(isIgnoreRegion: Boolean): Any?
}
