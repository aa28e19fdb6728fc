/*
 * Renders PromoBannerUiData items in Compose as a banner pager and turns the pager's actions into
 * ClickData callbacks. BindContent builds the pager with a remembered state. Each action the pager
 * emits goes through dispatchAction, which looks up the banner's payloads by the action's id and
 * forwards the payload that matches the action type.
 */
package ru.belnolor.design_system.components.promo_banner.delegate

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.components.promo_banner.PromoBannerUiData
import ru.belnolor.design_system.compose.promo_banner.PromoBannerPager
import ru.belnolor.design_system.compose.promo_banner.PromoBannerPagerUiAction
import ru.belnolor.design_system.compose.promo_banner.rememberPromoBannerPagerState
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PromoBannerDelegate(
    private val onClick: (data: ClickData) -> Unit
) : ComposeAdapterDelegate<PromoBannerUiData>() {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PromoBannerUiData
    }

    @Composable
    override fun BindContent(data: PromoBannerUiData) {
        val pagerState = rememberPromoBannerPagerState()
        // This runs on every recomposition, so the state always gets the item's current
        // auto-scroll flag.
        pagerState.setTrackingEnabled(data.isAutoScrollEnabled)
        PromoBannerPager(
            data.uiData,
            state = pagerState,
            onAction = { action -> dispatchAction(data, action) }
        )
    }

    private fun dispatchAction(
        data: PromoBannerUiData,
        action: PromoBannerPagerUiAction
    ) {
        // An action whose id has no entry in uiActionList is dropped without any callback.
        val actionData = data.findActionById(action.id) ?: return
        // A null payload for the matched action type sends nothing; for example, ClickButton on a
        // banner whose buttonClickData is null does not call onClick.
        when (action) {
            is PromoBannerPagerUiAction.BannerViewed -> actionData.itemViewedData
            is PromoBannerPagerUiAction.ClickBanner -> actionData.itemClickData
            is PromoBannerPagerUiAction.ClickButton -> actionData.buttonClickData
            is PromoBannerPagerUiAction.ClickBadge -> actionData.badgeClickData
        }?.let(onClick)

    }

}
