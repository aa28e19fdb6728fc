package ru.belnolor.app.data

import ru.belnolor.debug.data.AdditionalDomainsProvider

/**
 * Supplies no additional domains or domain options, so both lists are always empty.
 */
class AdditionalDomainsProviderImpl : AdditionalDomainsProvider {
    override fun getAdditionalDomains(): List<String> = emptyList()

    override fun getDomainOptions(): List<String> = emptyList()
}
