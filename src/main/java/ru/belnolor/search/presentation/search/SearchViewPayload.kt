/*
 * Search screen inputs: optional filter data, radar status, nullable auto-choose state, and
 * initial-option flag defaulting false.
 */
package ru.belnolor.search.presentation.search

import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.search.domain.entity.FilterData

data class SearchViewPayload(
    val filterData: FilterData?,
    val radarStatus: RadarStatus,
    val autoChoosePendingState: Boolean?,
    val isInitialOptionSelected: Boolean = false
)
