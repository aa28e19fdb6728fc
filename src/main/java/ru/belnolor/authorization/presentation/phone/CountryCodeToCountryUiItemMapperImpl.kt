/*
 * Copies fields one to one: phoneCode becomes country, name becomes countryTitle, and phonePattern
 * becomes countryMask. No formatting is applied.
 */
package ru.belnolor.authorization.presentation.phone

import ru.belnolor.authorization.domain.phone.country.CountryCode

class CountryCodeToCountryUiItemMapperImpl: CountryCodeToCountryUiItemMapper {
    override fun toCountryUiItem(code: CountryCode): CountryUiItem {
        return CountryUiItem(
            country = code.phoneCode,
            countryTitle = code.name,
            countryMask = code.phonePattern
        )
    }
}
