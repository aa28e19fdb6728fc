package ru.belnolor.rents_long.domain.entity

import ru.belnolor.rents_long_api.domain.entity.filter.Filter

/**
 * The items selected in one filter group.
 */
data class FilterGroup(
    val id: Filter.GroupId,
    val selectedIds: List<Filter.Item.ItemId>
)
