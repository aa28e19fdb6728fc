/*
 * Holds a consent screen's title and subtitle with its content and button UI blocks.
 */
package ru.belnolor.cars_partner.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

data class PartnersCarsConsent(
    val title: String,
    val subtitle: String,
    val modules: List<UiBlock>,
    val buttons: List<UiBlock>
)
