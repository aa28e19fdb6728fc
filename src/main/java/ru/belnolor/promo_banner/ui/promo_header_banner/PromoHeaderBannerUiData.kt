/*
 * Immutable UI model for the header banner: gradient, image URL, texts, optional promo-code and
 * advertisement badges and an optional arrow icon color, with @Immutable marking each class stable
 * for Compose.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.belnolor.design_system.compose.common.gradient.GradientUiData

@Immutable
data class PromoHeaderBannerUiData(
    val gradientUiData: GradientUiData,
    val imageUrl: String,
    val title: String,
    val subtitle: String,
    val promoCode: PromoCode?,
    val advertisement: Advertisement?,
    val arrowIconColor: Color?,
) {

    @Immutable
    data class PromoCode(
        val title: String,
        val backgroundColor: Color,
        val iconUrl: String?,
    )

    @Immutable
    data class Advertisement(
        val title: String,
        val backgroundColor: Color,
    )
}
