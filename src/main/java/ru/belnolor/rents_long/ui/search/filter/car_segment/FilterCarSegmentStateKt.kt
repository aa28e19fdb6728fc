/*
 * Creates the car segment state once per composition; `remember` has no keys, so a later
 * `carSegments` argument is ignored.
 */
package ru.belnolor.rents_long.ui.search.filter.car_segment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData

@Composable
internal fun rememberFilterCarSegmentState(
    carSegments: List<FilterCarSegmentUiData>
): FilterCarSegmentState {
    return remember { FilterCarSegmentState(carSegments) }
}
