/*
 * Declares suspending lookups of address suggestions, either matching a typed query with optional
 * car and region context, or defaults when no query is given.
 */
package ru.belnolor.address.domain.interactor

import ru.belnolor.address.domain.entity.AddressSuggestion

interface GetAddressSuggestionsInteractor {

    suspend fun getAddressSuggestions(
        query: String,
        carId: String?,
        regionCode: String?,
        isIgnoreRegion: Boolean,
        ): List<AddressSuggestion>

    suspend fun getDefaultAddressSuggestions(isIgnoreRegion: Boolean): List<AddressSuggestion>
}
