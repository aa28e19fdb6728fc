package ru.belnolor.address.domain.repo

interface AddressRepo {

    /**
     * Used when there is no query yet, so results depend only on the region flag.
     */
    suspend fun getDefaultAddresses(isIgnoreRegion: Boolean): Any?

    suspend fun searchAddresses(
        query: String,
        carId: String,
        regionCode: String,
        isIgnoreRegion: Boolean,
        ): Any?
}
