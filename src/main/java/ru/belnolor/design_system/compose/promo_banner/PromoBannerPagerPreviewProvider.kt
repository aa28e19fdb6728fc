/*
 * Supplies Compose previews with one PromoBannerPagerUiData sample holding the first, second and
 * third items from PromoBannerPagerItemPreviewProvider, giving three pages.
 */
package ru.belnolor.design_system.compose.promo_banner

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemPreviewProvider

class PromoBannerPagerPreviewProvider : PreviewParameterProvider<PromoBannerPagerUiData> {
    override val values = sequenceOf(
        PromoBannerPagerUiData(
            items = listOf(
                PromoBannerPagerItemPreviewProvider.firstItem,
                PromoBannerPagerItemPreviewProvider.secondItem,
                PromoBannerPagerItemPreviewProvider.thirdItem,
            )
        )
    )
}
