/*
 * Serializable closed choice: either All, carrying nothing, or Segment, carrying one car segment
 * id.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

@Serializable
sealed interface CarFilter {
    @Serializable
    data object All : CarFilter

    @Serializable
    data class Segment(val id: CarSegment.Id) : CarFilter
}
