/*
 * Models an entry in the car filter list: either the catch-all option or one car segment.
 */
package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Immutable
sealed interface CarFilterUiData {

    /**
     * Declared on the shared interface so a list of mixed variants can show selection the same
     * way.
     */
    val isChecked: Boolean

    data class All(
        override val isChecked: Boolean,
    ) : CarFilterUiData

    data class Segment(
        val id: CarSegment.Id,
        val title: String,
        override val isChecked: Boolean,
    ) : CarFilterUiData
}
