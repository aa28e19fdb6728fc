/*
 * Immutable UI state for one car-segment tile in the filter: domain id, displayed title, image and
 * selection flag.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Immutable
data class FilterCarSegmentUiData(
    val id: CarSegment.Id,
    val title: String,
    val image: ComponentIcon.Image,
    val isSelected: Boolean,
)
