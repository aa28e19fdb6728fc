/*
 * Formats calendar dates and counts of seconds into localized text through the ResourceManager's
 * string, array and plural resources. formatDate fills a formatted string with the day, month
 * name, hour and padded minute. formatDuration builds hours-and-minutes text, and formatElapsed
 * builds up to a chosen number of day, hour, minute and second parts.
 */
package ru.belnolor.components.presentation.mapper.time

import java.util.Calendar
import ru.belnolor.components.R
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.dayOfMonth
import ru.belnolor.util.extensions.hourOfDay
import ru.belnolor.util.extensions.minute
import ru.belnolor.util.extensions.month

class TimeMapper(private val resourceManager: ResourceManager) {

    /**
     * Loaded from resources on first use, then reused by every later formatDate call.
     */
    private val monthNames: Array<String> by lazy { resourceManager.getStringArray(R.array.a) }

    /**
     * Minutes are left-padded to two digits, so 5 becomes "05"; the day and hour are passed
     * unpadded.
     */
    fun formatDate(date: Calendar): String {
        // The month names array is indexed by the month value, so it must have at least as many
        // entries as months.
        return resourceManager.getFormattedString(
            R.string.B,
            date.dayOfMonth,
            monthNames[date.month],
            date.hourOfDay,
            date.minute.toString().padStart(2, '0')
        )
    }

    fun formatDuration(seconds: Long): String {
        // For 3725 seconds this gives hours 1 and minutes 2; the 5 leftover seconds are dropped.
        val hours = seconds / 3600
        val minutes = (seconds - hours * 3600) / 60

        // Under a minute, the raw seconds are passed to a separate string instead, for example 45.
        if (hours == 0L && minutes == 0L) {
            return resourceManager.getFormattedString(R.string.j, seconds)
        }

        val stringBuilder = StringBuilder()
        if (hours > 0) {
            stringBuilder.append(resourceManager.getFormattedString(R.string.h, hours))
        }
        if (minutes > 0) {
            // The space is added only after an hours part, so 120 seconds yields just the minutes
            // text.
            if (stringBuilder.isNotBlank()) stringBuilder.append(" ")
            stringBuilder.append(resourceManager.getFormattedString(R.string.i, minutes))
        }

        return stringBuilder.toString()
    }

    private companion object {
        const val DEFAULT_SIZE = 3
    }

    fun formatElapsed(
        timeInSeconds: Long,
        maxValue: Int? = null,
        ignoreSeconds: Boolean = false
    ): String {
        // Zero or negative input is shown as one minute.
        if (timeInSeconds <= 0) {
            val minutePatter = resourceManager.getQuantityString(R.plurals.c, 1)
            return String.format(minutePatter, 1)
        }
        val seconds = (timeInSeconds % 60).toInt()
        val minutes = (timeInSeconds / 60 % 60).toInt()
        val hours = (timeInSeconds / 3600 % 24).toInt()
        val days = (timeInSeconds / 86400).toInt()

        val secondPatter = resourceManager.getQuantityString(R.plurals.d, seconds)
        val minutePatter = resourceManager.getQuantityString(R.plurals.c, minutes)
        val hourPatter = resourceManager.getQuantityString(R.plurals.b, hours)
        val dayPatter = resourceManager.getQuantityString(R.plurals.a, days)

        val result: MutableList<String> = ArrayList()
        if (days > 0) result.add(String.format(dayPatter, days))
        if (hours > 0) result.add(String.format(hourPatter, hours))
        if (minutes > 0) result.add(String.format(minutePatter, minutes))
        // Seconds appear only when the minutes part is zero: 3605 gives an hour part and a
        // 5-second part, while 65 gives only one minute.
        if (!ignoreSeconds && minutes <= 0 && seconds > 0) result.add(
            String.format(
                secondPatter,
                seconds
            )
        )

        // Reached, for example, with 30 seconds and ignoreSeconds set to true; the result then
        // falls back to one minute.
        if (result.isEmpty()) {
            result.add(String.format(resourceManager.getQuantityString(R.plurals.c, 1), 1))
        }
        // Largest units come first, and at most maxValue parts are kept, or 3 by default; 90061
        // yields one day, one hour and one minute.
        return result.take(maxValue ?: DEFAULT_SIZE).joinToString(separator = " ")
    }

}
