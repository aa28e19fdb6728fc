/*
 * Holds the editable selection of the search filter screen in Compose snapshot lists, seeded from
 * SearchFilterUiData. Toggle and reset calls replace whole list elements with modified copies so
 * observers recompose, while read-only views expose the lists. toResult reduces the current
 * selection to ids, and rememberSearchFilterState keeps one instance across recompositions.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

@Stable
internal class SearchFilterState(
    uiData: SearchFilterUiData,
) {
    /**
     * Copies the initial lists into snapshot state lists. Compose observes element replacement
     * through them, so items are swapped for copies rather than changed in place.
     */
    private val _carSegments = uiData.carSegments.toMutableStateList()
    private val _groups = uiData.groups.toMutableStateList()

    val carSegments: List<FilterCarSegmentUiData> get() = _carSegments
    val groups: List<FilterGroupUiData> get() = _groups

    /**
     * Unknown group ids are ignored. Within the group, every item whose id matches flips its
     * selection, so toggling item 1 of group 0 twice restores it.
     */
    fun toggleItem(groupId: Filter.GroupId, itemId: Filter.Item.ItemId) {
        val index = _groups.indexOfFirst { it.id == groupId }
        if (index >= 0) {
            _groups[index] = _groups[index].let { oldGroup ->
                val updatedItems = oldGroup.items.map {
                    if (it.id == itemId) it.copy(isSelected = !it.isSelected) else it
                }
                oldGroup.copy(items = updatedItems)
            }
        }
    }

    fun toggleCarSegment(targetId: CarSegment.Id) {
        val index = _carSegments.indexOfFirst { it.id == targetId }
        if (index >= 0) {
            val current = _carSegments[index]
            _carSegments[index] = current.copy(isSelected = !current.isSelected)
        }
    }

    fun toResult(): SearchFilterResult {
        val selectedCarSegmentIds = carSegments
            .filter { it.isSelected }
            .map { it.id }

        // Every group is kept even when nothing in it is selected, so such a group maps to an
        // empty selectedIds list.
        val selectedFilters = groups.map { group ->
            FilterGroup(
                id = group.id,
                selectedIds = group.items.filter { it.isSelected }.map { it.id }
            )
        }

        return SearchFilterResult(
            selectedCarSegmentIds = selectedCarSegmentIds,
            selectedFilters = selectedFilters,
        )
    }

    fun hasAnySelection(): Boolean = hasSelectedCarSegments() || hasSelectedGroupItems()

    fun isAnyCarSegmentSelected(): Boolean = hasSelectedCarSegments()

    fun resetCarSegments() {
        _carSegments.replaceAll { it.copy(isSelected = false) }
    }

    fun resetGroup(targetId: Filter.GroupId) {
        val index = _groups.indexOfFirst { it.id == targetId }
        if (index >= 0) {
            val oldGroup = _groups[index]
            _groups[index] = oldGroup.copy(items = oldGroup.items.map { fgItem -> fgItem.copy(isSelected = false) })
        }
    }

    fun resetAll() {
        resetCarSegments()
        _groups.replaceAll { group -> group.copy(items = group.items.map { fgItem -> fgItem.copy(isSelected = false) }) }
    }

    private fun hasSelectedCarSegments() = carSegments.any { it.isSelected }

    private fun hasSelectedGroupItems() = groups.any { group -> group.items.any { it.isSelected } }
}

@Composable
internal fun rememberSearchFilterState(data: SearchFilterUiData): SearchFilterState {
    // Remember has no keys, so the state is built from the first data only, and later data passed
    // on recomposition does not reset it.
    return remember { SearchFilterState(data) }
}
