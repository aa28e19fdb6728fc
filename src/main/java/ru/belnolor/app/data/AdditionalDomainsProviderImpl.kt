/*
 * Implements AdditionalDomainsProvider with no extra domains: both the domain list and the domain
 * options come back as empty lists.
 */
package ru.belnolor.app.data

import ru.belnolor.debug.data.AdditionalDomainsProvider
import ru.belnolor.debug.data.entity.AdditionalDomainGroup

class AdditionalDomainsProviderImpl : AdditionalDomainsProvider {
    override fun getAdditionalDomains(): List<AdditionalDomainGroup> = emptyList()

    override fun getDomainOptions(): List<AdditionalDomainGroup> = emptyList()
}
