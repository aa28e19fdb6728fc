/*
 * Loads country codes from AuthApi, maps each entry through the injected mapper and appends it to
 * an in-memory list. getDefaultCountryCode reads that list, fetching first only when the list is
 * empty, and picks the entry whose code matches a string resource.
 */
package ru.belnolor.authorization.model.repo.country

import ru.belnolor.authorization.R
import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.authorization.model.api.AuthApi
import ru.belnolor.authorization.model.mapper.country.CountryCodeDtoToCountryCodeMapper
import ru.belnolor.util.domain.ResourceManager

class CountryCodesRepoImpl(
    private val authApi: AuthApi,
    private val countryCodeMapper: CountryCodeDtoToCountryCodeMapper,
    private val resourceManager: ResourceManager
) : CountryCodesRepo {

    /**
     * Only getCountryCodes adds to this list, and nothing here clears it.
     */
    private val countryCodes = mutableListOf<CountryCode>()

    private suspend fun getCountryCodesOrFetch(): List<CountryCode> {
        return if (countryCodes.isEmpty()) {
            getCountryCodes()
        } else {
            getCachedCountryCodes()
        }
    }

    private fun getCachedCountryCodes(): List<CountryCode> {
        return countryCodes
    }

    /**
     * Always hits the network and appends every mapped entry, so two calls leave each country in
     * the cache twice.
     */
    override suspend fun getCountryCodes(): List<CountryCode> {
        return authApi.getCountryCodes().countries.map {
            countryCodeMapper.map(it).also { countryCode ->
                countryCodes.add(countryCode)
            }
        }
    }

    /**
     * The match ignores case. first throws NoSuchElementException when no entry matches, including
     * when the response is empty.
     */
    override suspend fun getDefaultCountryCode(): CountryCode {
        return getCountryCodesOrFetch().first {
            it.code.equals(resourceManager.getString(R.string.default_country_code), ignoreCase = true)
        }
    }
}
