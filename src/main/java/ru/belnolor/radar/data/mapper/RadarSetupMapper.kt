/*
 * Maps a chosen radar start time to a RadarSearchStart, using the user's current time from
 * GetUserTimeInteractor as the reference.
 */
package ru.belnolor.radar.data.mapper

import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.extensions.date.toEpochMinutes
import java.time.LocalDateTime

import org.koin.core.annotation.Single

@Single
class RadarSetupMapper(
    private val userTimeInteractor: GetUserTimeInteractor
) {

    fun toSearchStart(time: LocalDateTime): RadarSearchStart {
        // Both sides are compared through toEpochMinutes, so any time whose minute value is at or
        // before the user's current one yields Now.
        val isNow = time.toEpochMinutes() <= userTimeInteractor.getUserDateTime().toEpochMinutes()

        return if (isNow) {
            RadarSearchStart.Now
        } else {
            RadarSearchStart.AtTime(time)
        }
    }
}
