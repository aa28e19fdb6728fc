/*
 * Converts a domain promo header banner into UI data for the view. The background gradient goes
 * through the shared gradient mapper, and stored color values become Compose colors. The nested
 * promo code and advertisement parts are converted by private extension helpers, which the public
 * mapping calls only when those parts are present.
 */
package ru.belnolor.promo_banner.presentation.promo_header_banner

import androidx.compose.ui.graphics.Color
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner
import ru.belnolor.promo_banner.ui.promo_header_banner.PromoHeaderBannerUiData

class PromoHeaderBannerMapper(
    private val gradientMapper: GradientMapper
) {

    /**
     * Optional parts stay null in the UI data, so the view can omit the promo code, advertisement
     * or arrow tint. A banner whose background gradient can not be built gives no UI data.
     */
    fun mapPromoHeaderBanner(promoHeaderBanner: PromoHeaderBanner) =
        gradientMapper.mapGradient(promoHeaderBanner.gradientBackground)?.let { gradient ->
            PromoHeaderBannerUiData(
                gradientUiData = gradient,
                imageUrl = promoHeaderBanner.icon.url.value,
                title = promoHeaderBanner.title,
                subtitle = promoHeaderBanner.subtitle,
                promoCode = promoHeaderBanner.promoCode?.mapPromoCode(),
                advertisement = promoHeaderBanner.advertisement?.mapAdvertisement(),
                arrowIconColor = promoHeaderBanner.arrowIconColor?.let { Color(it.value) }
            )
        }

    /**
     * The promo code icon is optional, so its URL stays null when either the icon or its URL is
     * missing.
     */
    private fun PromoHeaderBanner.PromoCode.mapPromoCode(): PromoHeaderBannerUiData.PromoCode {
        return PromoHeaderBannerUiData.PromoCode(
            title = title,
            backgroundColor = Color(backgroundColor.value),
            iconUrl = icon?.url?.value
        )
    }

    /**
     * Whatever alpha the stored color had is replaced by 0.2, so even a fully opaque advertisement
     * background is drawn translucent.
     */
    private fun PromoHeaderBanner.Advertisement.mapAdvertisement(): PromoHeaderBannerUiData.Advertisement {
        return PromoHeaderBannerUiData.Advertisement(
            title = title,
            backgroundColor = Color(backgroundColor.value).copy(alpha = 0.2f)
        )
    }
}
