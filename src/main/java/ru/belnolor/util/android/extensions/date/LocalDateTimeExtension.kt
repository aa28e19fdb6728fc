/*
 * Converts LocalDateTime to epoch units and to Calendar by reading it in the device's default time
 * zone; minutes and seconds come from integer division of the millisecond value.
 */
package ru.belnolor.util.android.extensions.date

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

fun LocalDateTime.toEpochMillis(): Long {
    return atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

fun LocalDateTime.toEpochMinutes(): Long = toEpochMillis() / 60000

fun LocalDateTime.toEpochSeconds(): Long = toEpochMillis() / 1000

fun LocalDateTime.truncateToHour(): LocalDateTime {
    // Clears minutes, seconds and nanoseconds, so 10:45:30.5 becomes 10:00.
    return withMinute(0).withSecond(0).withNano(0)
}

fun LocalDateTime.toCalendar(): Calendar {
    val zonedDateTime = atZone(ZoneId.systemDefault())
    val calendarInstance = Calendar.getInstance()
    calendarInstance.time = Date.from(zonedDateTime.toInstant())
    return calendarInstance
}
