package ru.belnolor.debug.data

import ru.belnolor.debug.data.entity.AdditionalDomain

/**
 * Supplies the extra domain entries and domain options offered by the debug screen.
 */
interface AdditionalDomainsProvider {
    fun getAdditionalDomains(): List<AdditionalDomain>
    fun getDomainOptions(): List<DomainOption>
}
