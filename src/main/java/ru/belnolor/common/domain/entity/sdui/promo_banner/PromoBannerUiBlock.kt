package ru.belnolor.common.domain.entity.sdui.promo_banner

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.common.domain.entity.sdui.button.SduiButton
import ru.belnolor.common.domain.entity.sdui.common.GradientBackground
import ru.belnolor.common.domain.entity.sdui.common.SduiIcon
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

/**
 * Promo banners ("sduiPromoBlock") shown as a pager; each banner may carry a button and a badge,
 * and a tap on a banner without its own action does what its button does.
 */
@Serializable
data class PromoBannerUiBlock(
    val items: List<Item>,
) : UiBlock() {

    @Serializable
    data class Item(
        val title: String? = null,
        val titleSize: TitleSize? = null,
        val icon: SduiIcon? = null,
        val background: GradientBackground? = null,
        val button: SduiButton? = null,
        val badge: BannerBadge? = null,
        @Contextual val action: UiBlockAction? = null,
        val analyticsEventDataList: List<AnalyticsEventData> = emptyList(),
    )

    @Serializable
    data class BannerBadge(
        val ui: Badge,
        @Contextual val action: UiBlockAction? = null,
    )

    @Serializable
    enum class TitleSize {
        @SerialName("small") SMALL,
        @SerialName("large") LARGE,
    }
}
