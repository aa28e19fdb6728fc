/*
 * Builds a short text for a radar status. It returns nothing unless the status is Enabled. While
 * the start is still ahead of the user's current time, it shows the formatted start date;
 * otherwise it shows the time left until endAt, in whole seconds.
 */
package ru.belnolor.search.presentation.search.mapper

import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.extensions.date.toEpochMillis
import ru.belnolor.util.android.extensions.date.toEpochSeconds
import ru.belnolor.util.extensions.getUnixTimeSeconds

class RadarDescriptionUiDataMapper(
    private val timeMapper: TimeMapper,
    private val userTimeInteractor: GetUserTimeInteractor,
) {

    @Suppress("MagicNumber")
    fun describe(status: RadarStatus): String {
        val startAt = (status as? RadarStatus.Enabled)?.startAt ?: return ""
        val now = userTimeInteractor.getUserDateTime().toEpochSeconds()
        return when {
            startAt.getUnixTimeSeconds() > now -> timeMapper.formatDate(startAt)
            else -> {
                val endAt = (status as RadarStatus.Enabled).endAt
                val nowInMillis = userTimeInteractor.getUserDateTime().toEpochMillis()
                // Integer division truncates, so 90500 ms left gives 90 seconds. Once endAt has
                // passed, the value turns negative.
                val seconds = (endAt.timeInMillis - nowInMillis) / 1000
                timeMapper.formatDuration(seconds)
            }
        }
    }

}
