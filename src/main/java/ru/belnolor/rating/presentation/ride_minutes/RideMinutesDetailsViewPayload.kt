package ru.belnolor.rating.presentation.ride_minutes

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.rating.domain.entity.RideMinutes

/**
 * What the ride minutes sheet shows: loading, the loaded minutes, or the load error.
 */
internal data class RideMinutesDetailsViewPayload(
    val state: ScreenState<RideMinutes>,
)
