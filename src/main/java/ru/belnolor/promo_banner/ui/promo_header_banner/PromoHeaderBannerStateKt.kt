/*
 * Remembers one banner state, passing 80f.roundToPx() as the collapsed size and 64f.roundToPx() as
 * the expanded size.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.belnolor.design_system.extensions.roundToPx

@Composable
fun rememberPromoHeaderBannerState(): PromoHeaderBannerState {
    val imageSizeMin = 80f.roundToPx()
    val imageSizeMax = 64f.roundToPx()
    // Only the first composition's pixel values reach the remembered state.
    return remember { PromoHeaderBannerState(imageSizeMin, imageSizeMax) }
}
