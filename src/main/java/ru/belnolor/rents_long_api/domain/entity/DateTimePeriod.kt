package ru.belnolor.rents_long_api.domain.entity

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateTimeSerializer

/**
 * Период времени с датой старта и окончания.
 *
 * @param start Дата старта периода.
 * @param end Дата окончания периода.
 */
@Serializable
data class DateTimePeriod(
    @Serializable(with = LocalDateTimeSerializer::class) val start: LocalDateTime,
    @Serializable(with = LocalDateTimeSerializer::class) val end: LocalDateTime,
) : java.io.Serializable
