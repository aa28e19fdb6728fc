/*
 * Turns an enabled radar status into display text for the search screen: a title, a multi-line
 * description, an action label and a remaining-time string. The methods share no state and each
 * reads text through the resource manager; the planned flag picks which resource or duration
 * formula is used.
 */
package ru.belnolor.radar.presentation.search.mapper

import org.koin.core.annotation.Single

import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.radar.R
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.extensions.date.toEpochMillis
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.getUnixTimeSeconds

@Single
class RadarSearchUiDataMapper(
    private val resourceManager: ResourceManager,
    private val timeMapper: TimeMapper,
    private val userTimeInteractor: GetUserTimeInteractor
) {


    fun getStatusTitle(uiData: RadarStatus.Enabled): String =
        if (uiData.isPlanned) {
            resourceManager.getString(R.string.h).uppercase()
        } else {
            resourceManager.getString(R.string.i).uppercase()
        }

    /**
     * The output has an optional auto-book prefix and comma before the formatted start date, then
     * the address line only when it is not blank, then the walk-time plural and a fixed string.
     */
    fun buildDescription(uiData: RadarStatus.Enabled, address: String): String {
        val builder = StringBuilder()
        if (uiData.autoBook) {
            builder
                .append(resourceManager.getString(R.string.o))
                .append(", ")
        }
        builder
            .append(timeMapper.formatDate(uiData.startAt))
            .appendLine()
        if (!address.isBlank()) {
            builder.append(address).appendLine()
        }
        return builder
            .append(resourceManager.getQuantityString2(R.plurals.a, uiData.walkTimeMinutes))
                .append(" ")
            .append(resourceManager.getString(R.string.l))
            .toString()
    }

    fun getActionTitle(uiData: RadarStatus.Enabled): String =
        if (uiData.isPlanned) {
            resourceManager.getString(R.string.j)
        } else {
            resourceManager.getString(R.string.k)
        }

    /**
     * When planned, this formats the whole span from start to end; otherwise it counts from the
     * user's current time to the end, so it turns negative once the end has passed. Integer
     * division truncates, so 1999 ms left gives 1 second.
     */
    fun formatTimeLeft(uiData: RadarStatus.Enabled): String =
        if (uiData.isPlanned) {
            resourceManager.getFormattedString(
                R.string.m,
                timeMapper.formatDuration(uiData.endAt.getUnixTimeSeconds() - uiData.startAt.getUnixTimeSeconds()),
            )
        } else {
            timeMapper.formatDuration(
                (uiData.endAt.timeInMillis - userTimeInteractor.getUserDateTime().toEpochMillis()) / 1000
            )
        }
}
