/*
 * Converts a Gson country DTO into the domain CountryCode, so null fields never reach the domain.
 */
package ru.belnolor.authorization.model.mapper.country

import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.authorization.model.data.CountryCodeDto
import ru.belnolor.util.extensions.maskNumbersCount

class CountryCodeDtoToCountryCodeMapperImpl : CountryCodeDtoToCountryCodeMapper {

    /**
     * Null strings become empty strings. The count argument is maskNumbersCount of the pattern, or
     * 0 when the pattern is null.
     */
    override fun map(dto: CountryCodeDto) = CountryCode(
        dto.name.orEmpty(),
        dto.phoneCode.orEmpty(),
        dto.phonePattern.orEmpty(),
        dto.phonePattern?.maskNumbersCount() ?: 0,
        dto.code.orEmpty()
    )
}
