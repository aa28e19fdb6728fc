/*
 * Carries the selected car segment ids and per-group selected filter ids out of the filter screen.
 */
package ru.belnolor.rents_long.ui.search.filter

import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

data class SearchFilterResult(
    val selectedCarSegmentIds: List<CarSegment.Id>,
    val selectedFilters: List<FilterGroup>,
)
