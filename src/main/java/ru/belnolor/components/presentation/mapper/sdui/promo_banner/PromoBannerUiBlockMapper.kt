/*
 * Turns a promo banner block into pager display data and a parallel list of click and view
 * actions. map folds over every banner item and passes each one to both mapPagerItem and
 * mapBannerAction. The two results for an item share one id, taken from the item's hash code. The
 * helpers hand title size, gradient background, button and badge to the injected mappers, and the
 * analytics mapper supplies the payload for the view event.
 */
package ru.belnolor.components.presentation.mapper.sdui.promo_banner

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.domain.entity.sdui.promo_banner.PromoBannerUiBlock
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.design_system.components.promo_banner.PromoBannerUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.promo_banner.PromoBannerPagerUiData
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemUiData
import ru.belnolor.util.android.utils.recycler.ClickData

class PromoBannerUiBlockMapper(
    private val gradientMapper: GradientMapper,
    private val buttonMapper: ButtonMapper,
    private val badgeMapper: BadgeUiMapper,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
) {

    /**
     * A null size maps to null rather than to either enum value.
     */
    private fun mapTitleSize(titleSize: PromoBannerUiBlock.TitleSize?): PromoBannerPagerItemUiData.TitleSize? {
        return when (titleSize) {
            null -> null
            PromoBannerUiBlock.TitleSize.SMALL -> PromoBannerPagerItemUiData.TitleSize.SMALL
            PromoBannerUiBlock.TitleSize.LARGE -> PromoBannerPagerItemUiData.TitleSize.LARGE
        }
    }

    /**
     * Keeps the badge mapper's output but sets its background colour alpha to 0.2; a null
     * background stays null.
     */
    private fun mapBadge(badge: Badge): BadgeUiData {
        return badgeMapper.mapBadge(badge).let { badgeUiData ->
            badgeUiData.copy(backgroundColor = badgeUiData.backgroundColor?.copy(alpha = 0.2f))
        }
    }

    private fun mapBannerAction(
        id: String,
        banner: PromoBannerUiBlock.Item,
    ): PromoBannerUiData.BannerUiAction {
        val action = banner.button?.action
        // A click on the whole banner uses the banner's own action when it has one, otherwise its
        // button's action; if both are null, itemClickData is null.
        val actionPayload = banner.action ?: action
        // Item and button clicks are built without throttling, while the badge click keeps
        // ClickData's default throttle setting.
        return PromoBannerUiData.BannerUiAction(
            id = id,
            itemClickData = actionPayload?.let { ClickData(payload = it, withThrottle = false) },
            buttonClickData = action?.let { ClickData(payload = it, withThrottle = false) },
            badgeClickData = banner.badge?.action?.let { ClickData(payload = it) },
            itemViewedData = ClickData(payload = analyticsEventsMapper.toSingleEventsData(banner.analyticsEventDataList)),
        )
    }

    private fun mapPagerItem(
        id: String,
        banner: PromoBannerUiBlock.Item,
    ): PromoBannerPagerItemUiData {
        return PromoBannerPagerItemUiData(
            id = id,
            title = banner.title,
            titleSize = banner.titleSize.let { mapTitleSize(it) },
            imageUrl = banner.icon?.url,
            background = banner.background?.let { gradientMapper.mapGradient(it) },
            button = banner.button?.ui?.let { buttonMapper.mapToButtonUiData(it) },
            badge = banner.badge?.ui?.let { mapBadge(it) },
        )
    }

    fun map(
        promoBanner: PromoBannerUiBlock,
        isAutoScrollEnabled: Boolean,
    ): PromoBannerUiData {
        // Both lists grow in step, so index i of the pager items matches index i of the actions.
        // Two items with equal hash codes get the same id.
        val data = promoBanner.items.fold(DataWrapper()) { wrapper, item ->
            val id = item.hashCode().toString()
            wrapper.items += mapPagerItem(id, item)
            wrapper.uiActions += mapBannerAction(id, item)
            wrapper
        }
        return PromoBannerUiData(
            uiData = PromoBannerPagerUiData(items = data.items),
            isAutoScrollEnabled = isAutoScrollEnabled,
            uiActionList = data.uiActions,
        )
    }

    /**
     * Mutable accumulator for the fold; each map call creates a new one, so no lists are shared
     * between calls.
     */
    private class DataWrapper(
        val items: ArrayList<PromoBannerPagerItemUiData> = arrayListOf(),
        val uiActions: ArrayList<PromoBannerUiData.BannerUiAction> = arrayListOf(),
    )

}
