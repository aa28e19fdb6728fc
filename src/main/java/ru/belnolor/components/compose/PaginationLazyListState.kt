/*
 * Returns a LazyListState that calls onLoadMore when scrolling brings the last visible item within
 * threshold positions of the end.
 */
package ru.belnolor.components.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

@Composable
fun rememberPaginationListState(threshold: Int = 2, onLoadMore: () -> Unit): LazyListState {
  val lazyListState = rememberLazyListState()
  // derivedStateOf reads layout info on every scroll but only changes value when the boolean
  // flips.
  val loadMore by remember {
    derivedStateOf { isNearListEnd(lazyListState, threshold) }
  }

  // Keyed on loadMore, so onLoadMore runs once each time the list enters the near-end zone, not on
  // every frame.
  LaunchedEffect(loadMore) {
    if (loadMore)
      onLoadMore()
  }

  return lazyListState
}

private fun isNearListEnd(lazyListState: LazyListState, threshold: Int): Boolean {
  val lastVisibleItemIndex = lazyListState.layoutInfo
    .visibleItemsInfo.lastOrNull()?.index ?: -1

  val totalItems = lazyListState.layoutInfo.totalItemsCount
  // With 20 items and threshold 2, index 18 gives true and index 17 gives false; the
  // greater-than-0 check rules out an empty list (-1) and a lone first item.
  return lastVisibleItemIndex > 0 && lastVisibleItemIndex >= totalItems - threshold
}
