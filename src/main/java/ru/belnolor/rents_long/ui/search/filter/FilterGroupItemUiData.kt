/*
 * Immutable UI state for one option in a filter group, keyed by its domain item id.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

@Immutable
data class FilterGroupItemUiData(
    val id: Filter.Item.ItemId,
    val title: String,
    val isSelected: Boolean,
)
