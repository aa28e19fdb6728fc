/*
 * Turns optional RadarSettings into the RadarParamsUiData that the setup form shows. With no
 * settings it returns empty placeholders. Otherwise it formats the walk-time label and, through
 * TimeMapper, the duration. The start is shown either as a date or as the Now text, and a
 * scheduled start is compared with the user's current time from GetUserTimeInteractor.
 */
package ru.belnolor.radar.presentation.setup.mapper

import org.koin.core.annotation.Single

import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.radar.R
import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.presentation.setup.data.RadarDistanceSeekUiData
import ru.belnolor.radar.presentation.setup.data.RadarParamsUiData
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.extensions.date.toCalendar
import ru.belnolor.util.domain.ResourceManager

@Single
class RadarSetupParamsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val timeMapper: TimeMapper,
    private val getUserTimeInteractor: GetUserTimeInteractor,
) {

    fun createParams(settings: RadarSettings?, loading: Boolean): RadarParamsUiData {
        // Null settings still give a state the form can show: the slider at 0 of 25 with an empty
        // label, the switch off, blank texts, and the loading flag passed through.
        if (settings == null) {
            return RadarParamsUiData(
                distanceSeekUiData = RadarDistanceSeekUiData(RADAR_MAX_DISTANCE, 0, ""),
                autoBookSwitch = false,
                searchStart = "",
                searchDuration = "",
                loading = loading
            )
        }

        val formattedStart = when (val start = settings.searchStart) {
            is RadarSearchStart.Now -> {
                resourceManager.getString(R.string.q)
            }

            is RadarSearchStart.AtTime -> {
                // isAfter is strict, so a scheduled start equal to or earlier than the user's
                // current time shows the Now text. For example, a 10:00 start seen at 10:05 shows
                // Now.
                if (start.start.isAfter(getUserTimeInteractor.getUserDateTime())) {
                    val startCalendar = start.start.toCalendar()
                    timeMapper.formatDate(startCalendar)
                } else {
                    resourceManager.getString(R.string.q)
                }
            }
        }

        // walkTime is used twice, as the slider position and as the value put into R.string.e for
        // the label. A walkTime of 10 gives position 10 of a 25 maximum.
        return RadarParamsUiData(
            distanceSeekUiData = RadarDistanceSeekUiData(
                walkTimeMax = RADAR_MAX_DISTANCE,
                selectedValue = settings.walkTime,
                selectedLabel = resourceManager.getFormattedString(R.string.e, settings.walkTime),
            ),
            autoBookSwitch = settings.autoBooking,
            searchStart = formattedStart,
            searchDuration = timeMapper.formatDuration(settings.searchDuration),
            loading = loading
        )
    }

    private companion object {

        /**
         * The slider maximum, shared by both branches of createParams.
         */
        const val RADAR_MAX_DISTANCE = 25
    }
}
