/*
 * Content for PromoCard.setData: a required title, optional subtitles, and chips that are hidden
 * when null or empty.
 */
package ru.belnolor.design_system.components.promo_card

import ru.belnolor.design_system.components.chips_group.ChipUiData
import ru.belnolor.design_system.data.text.ComponentText

data class PromoCardData(
    val title: ComponentText,
    val subtitlePrimary: ComponentText?,
    val subtitleSecondary: ComponentText?,
    val chips: List<ChipUiData>?
)
