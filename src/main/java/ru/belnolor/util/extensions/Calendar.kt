/*
 * Converts a Calendar to whole Unix seconds, or to a LocalDateTime in the system default zone.
 */
package ru.belnolor.util.extensions

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

fun Calendar.getUnixTimeSeconds(): Long = timeInMillis / 1000

fun Calendar.toLocalDateTime(): LocalDateTime {
    return ZonedDateTime.ofInstant(toInstant(), ZoneId.systemDefault()).toLocalDateTime()
}
