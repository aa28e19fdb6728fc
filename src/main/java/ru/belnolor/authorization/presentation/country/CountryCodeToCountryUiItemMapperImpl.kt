/*
 * Turns a CountryCode into a list row. The name becomes the title, the phone code is shown after a
 * plus sign, and the code itself is kept as the payload.
 */
package ru.belnolor.authorization.presentation.country

import ru.belnolor.authorization.domain.phone.country.CountryCode

internal class CountryCodeToCountryUiItemMapperImpl : CountryCodeToCountryUiItemMapper {

    override fun toUiItem(code: CountryCode, isSelected: Boolean) = CountryUiItem(
        title = code.name,
        isSelected = isSelected,
        extraText = "+" + code.phoneCode,
        extra = code
    )
}
