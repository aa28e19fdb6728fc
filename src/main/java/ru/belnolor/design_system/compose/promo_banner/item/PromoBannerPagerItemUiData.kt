/*
 * Immutable state for one promo banner pager item. Only id is non-null, and the preview provider
 * sets the other fields to null to model items without a title, button, badge or image.
 */
package ru.belnolor.design_system.compose.promo_banner.item

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.common.gradient.GradientUiData

@Immutable
data class PromoBannerPagerItemUiData(
    val id: String,
    val title: String?,
    val titleSize: TitleSize?,
    val imageUrl: String?,
    val background: GradientUiData?,
    val button: ButtonUiData?,
    val badge: BadgeUiData?
) {
    /**
     * The previews pair LARGE with both a short title and a long repeated one.
     */
    enum class TitleSize {
        SMALL, LARGE
    }
}
