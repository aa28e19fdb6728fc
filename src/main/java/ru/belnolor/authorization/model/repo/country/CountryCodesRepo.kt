/*
 * Supplies domain country codes and the app's default country.
 */
package ru.belnolor.authorization.model.repo.country

import ru.belnolor.authorization.domain.phone.country.CountryCode

interface CountryCodesRepo {

    suspend fun getCountryCodes(): List<CountryCode>
    suspend fun getDefaultCountryCode(): CountryCode
}
