/*
 * Builds the two AddressTip variants by delegating to injected mappers: empty favorites go
 * straight through AddressDtoMapper, while address DTOs are mapped by SuggestionsEntityMapper and
 * wrapped in AddressTip.Suggestion.
 */
package ru.belnolor.address.data.mapper

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.dto.EmptyFavoriteAddressDto
import ru.belnolor.address.domain.entity.AddressTip

class AddressTipsEntityMapper(
    private val addressMapper: AddressDtoMapper,
    private val suggestionsMapper: SuggestionsEntityMapper
) {

    fun mapEmpty(dto: EmptyFavoriteAddressDto): AddressTip.Empty {
        return addressMapper.mapEmptyFavorite(dto)
    }

    fun mapSuggestion(dto: AddressDto): AddressTip.Suggestion {
        return AddressTip.Suggestion(suggestionsMapper.map(dto))
    }
}
