package ru.belnolor.deeplink.domain.data.entity

import java.io.Serializable
import java.time.LocalDateTime

/**
 * A rent period a link asks for, from start to end.
 */
data class DateTimePeriod(
    val start: LocalDateTime,
    val end: LocalDateTime,
) : Serializable
