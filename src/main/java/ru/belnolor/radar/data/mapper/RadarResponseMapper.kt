/*
 * Converts between radar domain entities and network DTOs: radar settings become the start-request
 * body, and the status response becomes either a disabled or an enabled RadarStatus. The enabled
 * status works out whether the radar is active and when it finishes by comparing against the user
 * time from GetUserTimeInteractor, which is queried on each status mapping.
 */
package ru.belnolor.radar.data.mapper

import ru.belnolor.radar.data.dto.RadarStartParamsDto
import ru.belnolor.radar.data.dto.RadarStatusResponseDto
import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orNow
import ru.belnolor.util.extensions.orZero
import ru.belnolor.util.extensions.parseDate
import ru.belnolor.util.extensions.toMeters
import ru.belnolor.util.extensions.toRadius
import ru.belnolor.util.extensions.toSortKey
import java.util.Calendar
import java.util.TimeZone

internal class RadarResponseMapper(
    private val userTimeInteractor: GetUserTimeInteractor
) {

    /**
     * Empty tag lists and id lists with no parsable numbers are sent as null. Ids that are not
     * Longs are dropped, so ["12", "x"] gives [12] and ["x"] gives null.
     */
    fun mapToStartParams(settings: RadarSettings) = with(settings) {
        RadarStartParamsDto(
            orderLatitude = location?.lat,
            orderLongitude = location?.lon,
            radius = radius.toRadius(),
            startDate = when (val start = start) {
                is RadarSearchStart.AtTime -> start.calendar.also {
                    // The calendar from settings is the very object sent, so its zone stays UTC
                    // after this call.
                    it.timeZone = TimeZone.getTimeZone("UTC")
                }

                is RadarSearchStart.Now -> null
            },
            timeout = timeout,
            isMute = muted,
            userStatuses = tags.takeUnless { it.isNullOrEmpty() },
            onlyUsers = userIds
                ?.mapNotNull { it.toLongOrNull() }
                ?.takeIf { it.isNotEmpty() },
            ignoredUsers = ignoredIds
                ?.mapNotNull { it.toLongOrNull() }
                ?.takeIf { it.isNotEmpty() }
        )
    }

    fun mapStatus(response: RadarStatusResponseDto): RadarStatus = with(response) {
        // The parsed start time is shifted by the device's raw time zone offset
        val startTime: Calendar = radar?.startAt
            ?.let {
                Calendar.getInstance().apply {
                    // If the date fails to parse, the current time is used without the offset.
                    // rawOffset leaves out daylight saving.
                    timeInMillis = it.parseDate()?.time?.plus(timeZone.rawOffset)
                        ?: System.currentTimeMillis()
                }
            }
            .orNow()

        // A missing radar block means Disabled. Within an enabled radar, absent fields fall back
        // to zero, false or empty.
        val state = radar ?: return RadarStatus.Disabled
        return with(state) {
            RadarStatus.Enabled(
                location = LatLon(
                    lat = lat.orZero(),
                    lon = lon.orZero()
                ),
                isBooking = book.orFalse(),
                radius = radius?.toMeters().orZero(),
                isActive = startTime.toSortKey() <= userTimeInteractor.execute().toSortKey(),
                timeStart = startTime,
                timeFinish = userTimeInteractor.execute().apply {
                    // Duration is in seconds: a start of 1,000,000 ms and a duration of 600 give
                    // 1,600,000 ms. The result keeps the zone of the user-time calendar.
                    timeInMillis = startTime.timeInMillis + duration.orZero() * 1000
                },
                titleOnHank = messageBooking.orEmpty(),
                strategyTitle = title.orEmpty(),
                strategySubtitle = subtitle.orEmpty()
            )
        }
    }
}
