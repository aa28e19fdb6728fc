/*
 * Converts a domain CountryCode into the CountryUiItem used by the phone screen.
 */
package ru.belnolor.authorization.presentation.phone

import ru.belnolor.authorization.domain.phone.country.CountryCode

interface CountryCodeToCountryUiItemMapper {
    fun toCountryUiItem(code: CountryCode): CountryUiItem
}
