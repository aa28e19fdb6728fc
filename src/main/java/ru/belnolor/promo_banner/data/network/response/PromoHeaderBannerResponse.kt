/*
 * Serializable wrapper whose serialized field "banner" holds the banner, which may be null.
 */
package ru.belnolor.promo_banner.data.network.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner

@Serializable
class PromoHeaderBannerResponse(
    @SerialName(value = "banner")
    val promoHeaderBanner: PromoHeaderBanner?
)
