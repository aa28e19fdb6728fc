package ru.belnolor.design_system.components.promo_card_group

import ru.belnolor.design_system.components.promo_card.PromoCardData

/**
 * The cards of a horizontal promo card group: one card fills the width, several get a fixed width.
 */
data class PromoCardGroupData(
    val items: List<PromoCardData>,
)
