/*
 * Turns a country DTO into the domain CountryCode; CountryCodesRepoImpl depends on this interface.
 */
package ru.belnolor.authorization.model.mapper.country

import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.authorization.model.data.CountryCodeDto

interface CountryCodeDtoToCountryCodeMapper {

    fun map(dto: CountryCodeDto): CountryCode
}
