/*
 * Defines the user actions the search filter screen can send: selecting a car segment or a filter
 * item within a group, and clearing one group or all car segments.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

@Immutable
internal sealed interface SearchFilterAction : UiAction {
    sealed interface Select : SearchFilterAction {
        data class Segment(val id: CarSegment.Id) : Select
        data class FilterItem(val groupId: Filter.GroupId, val itemId: Filter.Item.ItemId) : Select
    }

    sealed interface Reset : SearchFilterAction {
        data class Group(val id: Filter.GroupId) : Reset
        data object CarSegments : Reset
    }
}
