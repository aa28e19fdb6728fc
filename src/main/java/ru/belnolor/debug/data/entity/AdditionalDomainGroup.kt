package ru.belnolor.debug.data.entity

/**
 * A titled group of extra domains, offered together in the debug domain dialog.
 */
data class AdditionalDomainGroup(
    val name: String,
    val domains: List<AdditionalDomain>
)
