/*
 * Whether the stop map finished, whether photos may be skipped, and optional coordinates.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.util.data.LatLon

data class RentStopMapFinishedData(
    val isFinished: Boolean,
    val allowSkipPhotos: Boolean,
    val coordinates: LatLon?
)
