/*
 * Supplies grouped extra domains, plus a separate list of grouped domain options.
 */
package ru.belnolor.debug.data

import ru.belnolor.debug.data.entity.AdditionalDomainGroup

interface AdditionalDomainsProvider {
    fun getAdditionalDomains(): List<AdditionalDomainGroup>
    fun getDomainOptions(): List<AdditionalDomainGroup>
}
