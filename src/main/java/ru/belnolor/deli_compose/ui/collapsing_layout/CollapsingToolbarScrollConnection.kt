/*
 * Nested scroll hook for a LazyList whose item 0 is a collapsing header. Scroll passes only
 * recompute the collapsed flag and consume nothing, and after a fling the list snaps fully open or
 * collapsed. Both decisions compare the scrolled fraction of item 0 with THRESHOLD.
 */
package ru.belnolor.deli_compose.ui.collapsing_layout

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollapsingToolbarScrollConnection(
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val headerCollapsedHeightProvider: () -> Int,
    private val updateIsCollapsed: (Boolean) -> Unit,
) : NestedScrollConnection {

    /**
     * Returning Offset.Zero leaves all scrolling to the list; this call only refreshes the
     * collapsed flag.
     */
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset =
        Offset.Zero.also { updateCollapsedState() }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset =
        Offset.Zero.also { updateCollapsedState() }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return super.onPreFling(available)
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Snapping waits until the fling has ended, so the list is at rest when its position is
        // read.
        checkAndAdjustScroll()
        return super.onPostFling(consumed, available)
    }

    private fun checkAndAdjustScroll() {
        val headerHeight = headerCollapsedHeightProvider()
        val headerItem = listState.layoutInfo.visibleItemsInfo
            .find { it.index == 0 } ?: return

        // Example: header size 400, offset 100 and collapsed height 120 give visible 300 and
        // fraction 0.25; 300 minus 120 is not negative, so snapping goes on.
        val visibleHeight = headerItem.size - listState.firstVisibleItemScrollOffset
        val scrolledPercentage =
            listState.firstVisibleItemScrollOffset.toFloat() / headerItem.size.toFloat()

        // Пока на экране остаётся не меньше минимальной высоты заголовка,
        // доводим список до свёрнутого или развёрнутого состояния
        if (visibleHeight - headerHeight < 0) {
            return
        }

        // With the fraction above THRESHOLD, the list goes to item 1 shifted by the collapsed
        // height; otherwise it goes back to the very top.
        val (index, offset) = if (scrolledPercentage > THRESHOLD) {
            1 to -headerHeight
        } else {
            0 to 0
        }

        coroutineScope.launch {
            listState.scrollToItem(index, offset)
        }
    }

    private fun updateCollapsedState() {
        val headerItem = listState.layoutInfo.visibleItemsInfo
            .find { it.index == 0 }

        // If item 0 is not visible, the header has scrolled off, so it counts as collapsed.
        if (headerItem == null) {
            updateIsCollapsed(true)
            return
        }

        val scrolledPercentage =
            listState.firstVisibleItemScrollOffset.toFloat() / headerItem.size.toFloat()

        updateIsCollapsed(scrolledPercentage > THRESHOLD)
    }

    companion object {
        private const val THRESHOLD = 0.22f
    }
}
