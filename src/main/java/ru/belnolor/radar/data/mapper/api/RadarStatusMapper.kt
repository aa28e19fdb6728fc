/*
 * Converts the server's RadarStatusResponse into the domain RadarStatus. A response with both a
 * context and a start time becomes Enabled, and anything else becomes Disabled. The timing flags
 * use the device clock at mapping time, not the user time that the other radar mappers read.
 */
package ru.belnolor.radar.data.mapper.api

import java.time.LocalDateTime

import org.koin.core.annotation.Single

import ru.belnolor.radar.data.dto.RadarStatusResponse
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.entity.SearchArea
import ru.belnolor.util.android.extensions.date.toCalendar
import ru.belnolor.util.android.extensions.date.toEpochMinutes
import ru.belnolor.util.extensions.divideBy83
import ru.belnolor.util.extensions.orZeroInt

@Single
class RadarStatusMapper {

    fun toRadarStatus(data: RadarStatusResponse): RadarStatus {
        val now = LocalDateTime.now()
        val context = data.context
        val startTime = context?.startAt

        return if (context != null && startTime != null) {
            // End is the start plus radarDuration seconds. For example, a start of 10:00 with 1800
            // gives an end of 10:30, and searching stays true up to and including 10:30.
            val endTime = startTime.plusSeconds(context.radarDuration)
            val isSearching = now <= endTime
            val isPlannedSearch = now.toEpochMinutes() < startTime.toEpochMinutes()
            // Walk time is derived back from the radius with divideBy83 only when the area is a
            // Circle. Any other area type gives 0.
            with(context.searchArea as? SearchArea.Circle) {
                RadarStatus.Enabled(
                    target = context.searchArea.center,
                    autoBook = context.isBooked,
                    walkTimeMinutes = this?.radius?.divideBy83().orZeroInt(),
                    searching = isSearching,
                    startAt = startTime.toCalendar(),
                    endAt = endTime.toCalendar(),
                    messageBooking = context.message.orEmpty(),
                    title = context.statusDetails?.title.orEmpty(),
                    subtitle = context.statusDetails?.subtitle.orEmpty(),
                    isPlanned = isPlannedSearch,
                )
            }
        } else {
            RadarStatus.Disabled
        }
    }
}
