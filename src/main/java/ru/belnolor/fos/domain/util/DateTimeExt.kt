/*
 * Helpers for reading the current wall-clock time in the system zone and for writing a
 * LocalDateTime as an ISO string with a Z suffix.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package ru.belnolor.fos.domain.util

import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.toLocalDateTime

fun LocalDateTime.Companion.currentDateTime(): LocalDateTime {
    return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
}

/**
 * Appends Z without any zone conversion, so the value must already hold UTC time for the string to
 * be correct.
 */
fun LocalDateTime.toIsoUtcString(): String {
    return format(LocalDateTime.Formats.ISO) + "Z"
}
