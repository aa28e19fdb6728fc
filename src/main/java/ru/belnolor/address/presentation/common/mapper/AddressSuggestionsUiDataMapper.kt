/*
 * Declares a mapper that takes a favorite-address mapper and a suggestions entity mapper, but
 * defines no members.
 */
package ru.belnolor.address.presentation.common.mapper

import ru.belnolor.address.data.mapper.SuggestionsEntityMapper

class AddressSuggestionsUiDataMapper(
    private val favoriteMapper: FavoriteSpecialAddressUiDataMapper,
    private val suggestionsMapper: SuggestionsEntityMapper,
) {

}
