/*
 * Loads the full list from CountryCodesRepo on every call. It keeps the entries whose name
 * contains the filter, ignoring case.
 */
package ru.belnolor.authorization.domain.phone.country

import ru.belnolor.authorization.model.repo.country.CountryCodesRepo

class CountryCodesInteractorImpl(
        private val countryCodesRepo: CountryCodesRepo
) : CountryCodesInteractor {

    override suspend fun getCountryCodes(filterName: String): List<CountryCode> {
        val codes = countryCodesRepo.getCountryCodes()
        return codes.filter {
            // Only the name is matched; phoneCode and code are not searched.
            it.name.contains(filterName, ignoreCase = true)
        }
    }

}
