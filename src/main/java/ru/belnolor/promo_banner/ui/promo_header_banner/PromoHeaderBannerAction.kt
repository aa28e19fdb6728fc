/*
 * Closed set of three singleton actions a promo header banner can report: banner, advertisement,
 * promo code.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.runtime.Immutable

@Immutable
internal sealed interface PromoHeaderBannerAction {
    data object Banner : PromoHeaderBannerAction
    data object Advertisement : PromoHeaderBannerAction
    data object PromoCode : PromoHeaderBannerAction
}
