/*
 * Passes the default country request straight to CountryCodesRepo, with no caching or fallback.
 */
package ru.belnolor.authorization.domain.phone.country

import ru.belnolor.authorization.model.repo.country.CountryCodesRepo

class DefaultCountryCodeInteractorImpl(
        private val countryCodesRepo: CountryCodesRepo
) : DefaultCountryCodeInteractor {
    override suspend fun getDefaultCountryCode(): CountryCode {
       return countryCodesRepo.getDefaultCountryCode()
    }
}
