package ru.belnolor.rents_long.data.analytics.entity

import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment as CarSegmentEntity

/**
 * What an applied filter carries into the apply event: the whole configuration screen, one group,
 * or the car segments alone.
 */
sealed interface ApplyFilterData {

    data class Configuration(
        val carSegmentIds: List<CarSegmentEntity.Id>,
        val filterGroups: List<FilterGroup>,
    ) : ApplyFilterData

    data class Group(val filterGroup: FilterGroup) : ApplyFilterData

    data class CarSegment(val carSegmentIds: List<CarSegmentEntity.Id>) : ApplyFilterData
}
