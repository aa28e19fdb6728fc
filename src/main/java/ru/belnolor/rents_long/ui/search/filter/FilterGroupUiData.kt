/*
 * Immutable UI state for a titled filter group, identified by its domain group id and holding its
 * options as a list.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

@Immutable
data class FilterGroupUiData(
    val id: Filter.GroupId,
    val title: String,
    val items: List<FilterGroupItemUiData>,
)
