/*
 * Defines the action a car segment tile emits when tapped, carrying the tapped segment's id to the
 * sheet's action dispatcher.
 */
package ru.belnolor.rents_long.ui.search.filter.car_segment

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Immutable
internal sealed interface FilterCarSegmentAction : UiAction {
    data class SelectSegment(
        val id: CarSegment.Id,
    ) : FilterCarSegmentAction
}
