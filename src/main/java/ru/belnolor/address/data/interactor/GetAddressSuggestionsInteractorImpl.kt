/*
 * Passes suggestion requests straight to the address repo: a text query with optional car and
 * region filters, or the default list of frequently visited places.
 */
package ru.belnolor.address.data.interactor

import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.domain.interactor.GetAddressSuggestionsInteractor
import ru.belnolor.address.domain.repo.AddressRepo

internal class GetAddressSuggestionsInteractorImpl(
    private val addressRepo: AddressRepo
) : GetAddressSuggestionsInteractor {

    override suspend fun getAddressSuggestions(
        query: String,
        carId: String?,
        regionCode: String?,
        isIgnoreRegion: Boolean
    ): List<AddressSuggestion> =
        addressRepo.getSuggestions(query, carId, regionCode, isIgnoreRegion)

    /**
     * Only the region flag reaches the repo here, so no query, car or region code is sent.
     */
    override suspend fun getDefaultAddressSuggestions(isIgnoreRegion: Boolean): List<AddressSuggestion> =
        addressRepo.getFrequently(isIgnoreRegion)
}
