/*
 * Declares suspending sources of address suggestions: frequently used ones, and ones matching a
 * query narrowed by optional car and region.
 */
package ru.belnolor.address.domain.repo

import ru.belnolor.address.domain.entity.AddressSuggestion

interface AddressRepo {

    suspend fun getFrequently(isIgnoreRegion: Boolean): List<AddressSuggestion>

    suspend fun getSuggestions(
        query: String,
        carId: String?,
        regionCode: String?,
        isIgnoreRegion: Boolean,
        ): List<AddressSuggestion>
}
