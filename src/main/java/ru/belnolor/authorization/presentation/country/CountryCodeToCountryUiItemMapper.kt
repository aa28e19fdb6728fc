/*
 * Declares how one country code and its selected flag become a single list item.
 */
package ru.belnolor.authorization.presentation.country

import ru.belnolor.authorization.domain.phone.country.CountryCode

internal interface CountryCodeToCountryUiItemMapper {

    fun toUiItem(code: CountryCode, isSelected: Boolean): CountryUiItem
}
