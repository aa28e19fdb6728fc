/*
 * Fetches address suggestions from the address API by building query parameters from the caller's
 * filters and mapping the response into domain suggestions. Both lookups share one endpoint and
 * one mapping step.
 */
package ru.belnolor.address.data.repo

import ru.belnolor.address.data.api.AddressApi
import ru.belnolor.address.data.dto.GetSuggestionsResponseDto
import ru.belnolor.address.data.mapper.SuggestionsEntityMapper
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.domain.repo.AddressRepo

internal class AddressRepoImpl(
    private val addressApi: AddressApi,
    private val suggestionsMapper: SuggestionsEntityMapper
) : AddressRepo {

    /**
     * A response with no suggestions list maps to an empty list.
     */
    private fun toSuggestions(dto: GetSuggestionsResponseDto): List<AddressSuggestion> =
        dto.suggestions?.map { suggestionsMapper.toSuggestion(it) } ?: listOf()

    override suspend fun getSuggestions(
        query: String,
        carId: String?,
        regionCode: String?,
        isIgnoreRegion: Boolean
    ): List<AddressSuggestion> {

        // Only non-empty filters are added, so a null or empty carId sends no carId parameter.
        // ignoreRegion is sent only as "true" and never as "false".
        val queryParams = mutableMapOf<String, String>()
        queryParams["query"] = query
        if (!carId.isNullOrEmpty()) {
            queryParams["carId"] = carId
        }
        if (!regionCode.isNullOrEmpty()) {
            queryParams["regionCode"] = regionCode
        }
        if (isIgnoreRegion) {
            queryParams["ignoreRegion"] = "true"
        }

        return toSuggestions(addressApi.getSuggestions(queryParams))
    }

    override suspend fun getFrequently(isIgnoreRegion: Boolean): List<AddressSuggestion> {
        val queryParams = mutableMapOf<String, String>()
        // The frequently visited list comes from the same endpoint, selected by the
        // onlyFrequentlyVisited flag, and no query text is sent.
        queryParams["onlyFrequentlyVisited"] = "true"
        if (isIgnoreRegion) {
            queryParams["ignoreRegion"] = "true"
        }
        return toSuggestions(addressApi.getSuggestions(queryParams))
    }

    private companion object
}
