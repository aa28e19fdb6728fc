package ru.belnolor.rents_long.domain.entity

import ru.belnolor.rents_long_api.domain.entity.filter.Filter

/**
 * selectedIds is untyped, so callers must know the element type for each group.
 */
data class FilterGroup(
    val id: Filter.GroupId,
    val selectedIds: List<*>
)
