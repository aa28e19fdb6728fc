/*
 * Shows promo banners in a horizontal pager with 20 dp side padding and 8 dp gaps. Each item's
 * banner, badge and button taps become pager actions that carry that item's id. When the state
 * reports tracking enabled, ScrollEffect also runs: it auto-scrolls, and it reports the settled
 * current page, which is mapped back to an item and emitted as BannerViewed.
 */
package ru.belnolor.design_system.compose.promo_banner

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemUiAction
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemUiData
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItem

@Composable
fun PromoBannerPager(
    data: PromoBannerPagerUiData,
    modifier: Modifier = Modifier,
    state: PromoBannerPagerState = rememberPromoBannerPagerState(),
    onAction: (PromoBannerPagerUiAction) -> Unit = {},
) {
    val items = data.items
    val pagerState = rememberPagerState { items.size }

    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        pageSpacing = 8.dp,
    ) { page ->
        val item = items[page]
        PromoBannerPagerItem(data = item) { action ->
            when (action) {
                // Every click action is tagged with the id of the item on this page, so the caller
                // can tell banners apart.
                PromoBannerPagerItemUiAction.Banner -> onAction(PromoBannerPagerUiAction.ClickBanner(id = item.id))
                PromoBannerPagerItemUiAction.Badge -> onAction(PromoBannerPagerUiAction.ClickBadge(id = item.id))
                PromoBannerPagerItemUiAction.Button -> onAction(PromoBannerPagerUiAction.ClickButton(id = item.id))
            }
        }
    }

    // One switch turns off both auto-scroll and view reporting. Leaving ScrollEffect out of
    // composition cancels its effects, and the state is snapshot-backed, so toggling it recomposes
    // here.
    if (state.isTrackingEnabled()) {
        ScrollEffect(data = data, pagerState = pagerState) { currentScreen ->
            val viewedScreen = items.getOrNull(currentScreen) ?: return@ScrollEffect
            onAction(PromoBannerPagerUiAction.BannerViewed(id = viewedScreen.id))
        }
    }
}

@Composable
private fun ScrollEffect(
    data: PromoBannerPagerUiData,
    pagerState: PagerState,
    onPageSelected: (Int) -> Unit,
) {
    val itemCount = data.items.size
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // Auto-scrolls to the next banner every 5 seconds unless the user is dragging.
    LaunchedEffect(key1 = data, key2 = isDragged) {
        // While the user drags, nothing is scheduled. When the drag ends, the isDragged key
        // changes and restarts the effect, which waits a full 5 seconds before moving.
        if (isDragged) return@LaunchedEffect
        delay(5000)
        while (true) {
            var nextPage = pagerState.currentPage + 1
            // Wraps to the start: with 3 items on page 2, nextPage becomes 3, which is at least 3,
            // so it resets to 0.
            if (nextPage >= itemCount) {
                nextPage = 0
            }
            pagerState.animateScrollToPage(nextPage, animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing))
            delay(5000)
        }
    }
    // The collector calls the latest onPageSelected, so a viewed page is looked up in the last items.
    val currentOnPageSelected by rememberUpdatedState(onPageSelected)
    // Keyed only on pagerState, so the collector survives data changes. snapshotFlow emits
    // distinct pages, and debounce drops pages held under 250 ms, such as ones passed
    // mid-animation; the initial page is reported once after 250 ms.
    LaunchedEffect(pagerState) {
        snapshotFlow {
            pagerState.currentPage
        }
            .debounce(250)
            .collect { page -> currentOnPageSelected(page) }
    }
}
