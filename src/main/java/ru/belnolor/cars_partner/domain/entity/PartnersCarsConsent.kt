package ru.belnolor.cars_partner.domain.entity

/**
 * Modules and buttons are kept in the order given.
 */
data class PartnersCarsConsent(
    val title: String,
    val subtitle: String,
    val modules: List<IModuleDto>,
    val buttons: List<IButtonDto>
)
