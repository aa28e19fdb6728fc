/*
 * Picker state: how many days to offer, the first selectable day and the preselected date.
 */
package ru.belnolor.radar.presentation.start

import java.time.LocalDateTime

data class RadarStartViewState(
    val maxDaysCount: Int,
    val startDate: LocalDateTime,
    val pickedDate: LocalDateTime,
)
