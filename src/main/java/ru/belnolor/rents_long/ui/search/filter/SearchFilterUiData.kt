/*
 * Immutable snapshot of car segments and filter groups that seeds the screen state.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.runtime.Immutable

@Immutable
data class SearchFilterUiData(
    val carSegments: List<FilterCarSegmentUiData>,
    val groups: List<FilterGroupUiData>,
)
