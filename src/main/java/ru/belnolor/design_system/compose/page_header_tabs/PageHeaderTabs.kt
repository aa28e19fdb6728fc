/*
 * Hosts the view-based PageHeaderTabs in Compose and keeps its tabs in step with a PagerState. Tab
 * clicks and left-chip clicks go to onAction. Each new data value is pushed to the view once and
 * starts an animated scroll to the selected tab. Other updates only set tab visibility and move
 * the tab strip with the pager's progress.
 */
package ru.belnolor.design_system.compose.page_header_tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import kotlinx.coroutines.launch

import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabs
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.extensions.setVisible

@Composable
fun PageHeaderTabsCompose(
    data: PageHeaderTabsData,
    modifier: Modifier = Modifier,
    showTabs: Boolean = true,
    state: PagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 0 },
    ),
    onAction: (UiAction) -> Unit,
) {

    val scope = rememberCoroutineScope()

    // Keyed on data, so it becomes true again whenever a different data value arrives.
    var shouldWaitScrollToTab by remember(data) { mutableStateOf(true) }

    AndroidView(
        factory = {
            PageHeaderTabs(it).apply {
                // Listeners are set only in factory, so they keep the onAction from the first
                // composition.
                setTabClickListener { tabClickData ->
                    onAction(
                        PageHeaderTabsAction.Click(
                            tabClickData
                        )
                    )
                }
                setLeftChipClickListener { onAction(CommonUiActions.Back) }
            }
        },
        modifier = modifier,
        update = {
            if (shouldWaitScrollToTab) {
                it.setData(data)

                scope.launch {
                    state.animateScrollToPage(
                        page = data.tabsData.tabs.indexOfFirst { t -> t.id == data.tabsData.selectedTabId }
                    )
                }

                // Cleared so that updates caused by pager scrolling neither push data again nor
                // restart the scroll.
                shouldWaitScrollToTab = false
            }

            it.getTabLayout().setVisible(showTabs)

            val currentProgress = state.currentPage + state.currentPageOffsetFraction

            if (currentProgress > 0) {
                // Reading pager state makes update rerun as the pager moves. Page 1 with offset
                // 0.25 gives 1.25, while page 0 with offset -0.2 gives -0.2 and is skipped.
                it.getTabLayout().setScrollPosition(
                    0,
                    currentProgress,
                    true,
                    true,
                )
            }
        },
    )
}
