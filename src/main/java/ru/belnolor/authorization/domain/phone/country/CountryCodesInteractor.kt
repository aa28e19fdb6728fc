/*
 * Returns the country codes whose names match an optional filter.
 */
package ru.belnolor.authorization.domain.phone.country

interface CountryCodesInteractor {
    suspend fun getCountryCodes(filterName: String = ""): List<CountryCode>
}
