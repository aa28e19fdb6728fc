/*
 * Keeps the car segment filter rows in a Compose snapshot list, so composables that read them
 * recompose when a selection changes. Toggling replaces one row with a copy that has the flag
 * flipped, and reset deselects every row. The selected IDs and `hasSelection` are worked out from
 * the list each time they are read.
 */
package ru.belnolor.rents_long.ui.search.filter.car_segment

import androidx.compose.runtime.Stable
import androidx.compose.runtime.toMutableStateList
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Stable
internal class FilterCarSegmentState(
    carSegments: List<FilterCarSegmentUiData>
) {
    /**
     * The constructor list is copied into a snapshot state list, so this class changes only its
     * own copy and not the caller's list.
     */
    private val carSegments = carSegments.toMutableStateList()

    val hasSelection: Boolean
        get() = carSegments.any { it.isSelected }

    /**
     * Returns the live state list itself, typed read-only, so callers see later toggles without
     * calling again.
     */
    fun getCarSegments(): List<FilterCarSegmentUiData> = carSegments

    fun getSelectedIds(): List<CarSegment.Id> {
        return carSegments
            .filter { it.isSelected }
            .map { segment -> segment.id }
    }

    fun toggleSelection(targetId: CarSegment.Id) {
        val targetIndex = carSegments.indexOfFirst { it.id == targetId }
        // An ID that is not in the list leaves the state unchanged.
        if (targetIndex >= 0) {
            val target = carSegments[targetIndex]
            // The row is replaced with a copy rather than changed in place, so the list records a
            // write and readers recompose.
            carSegments[targetIndex] = target.copy(isSelected = !target.isSelected)
        }
    }

    fun resetSelection() {
        carSegments.replaceAll { it.deselect() }
    }

    private fun FilterCarSegmentUiData.deselect(): FilterCarSegmentUiData {
        return copy(isSelected = false)
    }
}
