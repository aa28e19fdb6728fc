/*
 * Serializable navigation result holding a start and end date-time, each encoded with
 * LocalDateTimeSerializer because kotlinx.serialization has no built-in LocalDateTime serializer.
 */
package ru.belnolor.rents_long.navigation.result

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateTimeSerializer

@Serializable
data class CalendarPeriodNavResult(
    @Serializable(with = LocalDateTimeSerializer::class)
    val start: LocalDateTime,
    @Serializable(with = LocalDateTimeSerializer::class)
    val end: LocalDateTime,
) : NavigationResult
