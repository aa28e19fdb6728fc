package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Supplies two banner states to Compose previews: the advertisement-top variant with a no-op click
 * handler, then the banner-top variant.
 */
class PromoHeaderBannerPreviewProvider : PreviewParameterProvider<PromoHeaderBannerUiData> {
    private val previews = sequenceOf(
        ADVERTISEMENT_TOP.copy(onClick = {}),
        BANNER_TOP,
    )

    override val values: Sequence<PromoHeaderBannerUiData> get() = previews
}
