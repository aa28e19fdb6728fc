package ru.belnolor.design_system.compose.segment_control

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager to the given page.
 * */
private suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    // Suspends until the animation ends, so it must run in a coroutine scope.
    pagerState.animateScrollToPage(page)
}
