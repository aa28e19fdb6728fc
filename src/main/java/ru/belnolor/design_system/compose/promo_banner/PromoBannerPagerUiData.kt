package ru.belnolor.design_system.compose.promo_banner

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemUiData

/**
 * The pages of one promo banner pager, in display order.
 */
@Immutable
data class PromoBannerPagerUiData(
    val items: List<PromoBannerPagerItemUiData>,
)
