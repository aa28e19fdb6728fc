/*
 * Turns a road event Schedule into one concrete time interval and a localized display string.
 * getIntervalToShowInCard places the weekly intervals in the calendar week containing now and
 * clips them to the overall start–finish window. It then picks the interval that contains now, or
 * else the earliest upcoming one. toUiString formats that interval, using "from" or "until" text
 * when one end is unbounded.
 */
package ru.alneria.sdk.road_events

import android.content.Context
import android.text.format.DateUtils
import java.util.Calendar
import java.util.GregorianCalendar
import ru.alneria.sdk.DayTime
import ru.alneria.sdk.R
import ru.alneria.sdk.TimePoint
import ru.alneria.sdk.WeekTime
import ru.alneria.sdk.WeekTimeInterval
import ru.alneria.sdk.max
import ru.alneria.sdk.min

internal fun Schedule.getIntervalToShowInCard(now: TimePoint): Pair<TimePoint, TimePoint>? {
    if (startTime == null && finishTime == null && weekTimeIntervals.isEmpty()) {
        return null
    }
    // Missing ends become the EPOCH and INFINITY sentinels, which turns the schedule into one
    // pair. toUiString later compares against the same sentinels to spot open ends.
    val startTimePoint = startTime ?: TimePoint.EPOCH
    val finishTimePoint = finishTime ?: TimePoint.INFINITY
    val scheduleInterval = Pair(startTimePoint, finishTimePoint)
    if (weekTimeIntervals.isEmpty()) {
        return scheduleInterval
    }
    val weekIntervals = weekTimeIntervals.toTimeIntervals(now).mapNotNull { interval ->
        interval.intersection(scheduleInterval)
    }
    // An interval containing now wins; contains treats both of its ends as inclusive.
    val activeInterval = weekIntervals.firstOrNull { now in it }
    if (activeInterval != null) {
        return activeInterval
    }
    // Otherwise the nearest interval starting at or after now is returned, or null if every
    // interval has already ended.
    return weekIntervals.filter { now <= it.first }.minByOrNull { it.first }
}

internal fun List<WeekTimeInterval>.toTimeIntervals(now: TimePoint): List<Pair<TimePoint, TimePoint>> {
    val intervals = mutableListOf<Pair<TimePoint, TimePoint>>()
    for (weekInterval in this) {
        val intervalStart = weekInterval.startTime.toTimePoint(now)
        val intervalFinish = weekInterval.finishTime.toTimePoint(now)
        // The finish can fall earlier in the calendar week than the start. For example, a start
        // late in the week and a finish early in the same week. The interval is then emitted
        // twice: once starting a week earlier and once ending a week later, so both sides of now
        // are covered.
        if (intervalStart <= intervalFinish) {
            val interval = Pair(intervalStart, intervalFinish)
            intervals.add(interval)
        } else {
            // The interval wraps over the end of the week
            val previousWeekInterval = Pair(intervalStart.addWeeks(-1), intervalFinish)
            intervals.add(previousWeekInterval)
            val nextWeekInterval = Pair(intervalStart, intervalFinish.addWeeks(1))
            intervals.add(nextWeekInterval)
        }
    }
    return intervals
}

private fun WeekTime.toTimePoint(now: TimePoint): TimePoint {
    val dayTime = time

    // This keeps now's calendar week and sets the weekday and hour:minute, with seconds and
    // milliseconds zeroed. weekDay.ordinal + 1 is used as Calendar.DAY_OF_WEEK, whose values start
    // at 1.
    return now.toCalendar().apply {
        set(Calendar.DAY_OF_WEEK, weekDay.ordinal + 1)
        set(Calendar.HOUR_OF_DAY, dayTime.hours.toInt())
        set(Calendar.MINUTE, dayTime.minutes.toInt())
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.toTimePoint()
}

private fun TimePoint.toCalendar(): Calendar {
    // GregorianCalendar() uses the default time zone and locale, so weekdays and hours are read in
    // local time.
    val calendar = GregorianCalendar()
    calendar.timeInMillis = timeFromEpoch.inMilliseconds
    return calendar
}

private fun Calendar.toTimePoint(): TimePoint = TimePoint.ofEpochMilliseconds(timeInMillis)

private fun TimePoint.addWeeks(weeks: Int): TimePoint {
    // Shifts by whole calendar weeks; this places the other end of a wrapping interval.
    return toCalendar().apply { add(Calendar.WEEK_OF_YEAR, weeks) }.toTimePoint()
}

private operator fun Pair<TimePoint, TimePoint>.contains(timePoint: TimePoint): Boolean {
    return timePoint in first..second
}

private fun Pair<TimePoint, TimePoint>.intersection(other: Pair<TimePoint, TimePoint>): Pair<TimePoint, TimePoint>? {
    // Touching intervals do not intersect. For example, 10:00–12:00 against 12:00–14:00 gives
    // null, while against 11:00–14:00 it gives 11:00–12:00.
    if (second <= other.first || first >= other.second) {
        return null
    }
    return Pair(max(first, other.first), min(second, other.second))
}

internal fun Schedule.toUiString(context: Context): String? {
    // Returns null when the schedule is empty or when no interval is current or upcoming.
    val interval = getIntervalToShowInCard(TimePoint.now()) ?: return null
    val startTimePoint = interval.first
    val finishTimePoint = interval.second
    return when {
        // An unbounded finish shows only the start. This check runs before the EPOCH one.
        finishTimePoint == TimePoint.INFINITY -> {
            context.getString(R.string.dgis_road_event_from, formatTimePoint(context, startTimePoint))
        }
        startTimePoint == TimePoint.EPOCH -> {
            context.getString(R.string.dgis_road_event_until, formatTimePoint(context, finishTimePoint))
        }
        else -> {
            // With both ends bounded, the range is shown with both date and time.
            DateUtils.formatDateRange(
                context,
                startTimePoint.timeFromEpoch.inMilliseconds,
                finishTimePoint.timeFromEpoch.inMilliseconds,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
            )
        }
    }
}

private fun formatTimePoint(context: Context, timePoint: TimePoint): String {
    return DateUtils.formatDateTime(
        context,
        timePoint.timeFromEpoch.inMilliseconds,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
    )
}
