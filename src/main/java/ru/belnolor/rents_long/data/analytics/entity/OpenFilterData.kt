/*
 * Names which filter screen was opened: the segment screen, the full configuration screen, or one
 * group by its id.
 */
package ru.belnolor.rents_long.data.analytics.entity

import ru.belnolor.rents_long_api.domain.entity.filter.Filter

sealed interface OpenFilterData {
    data object CarSegment : OpenFilterData
    data object Configuration : OpenFilterData
    data class Group(val id: Filter.GroupId) : OpenFilterData
}
