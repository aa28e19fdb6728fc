/*
 * Gives one default CountryCode from a suspending call.
 */
package ru.belnolor.authorization.domain.phone.country

interface DefaultCountryCodeInteractor {
    suspend fun getDefaultCountryCode(): CountryCode
}
