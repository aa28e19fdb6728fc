package ru.belnolor.rents_long_api.domain.entity

import java.time.LocalDate
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateSerializer

/**
 * Период дат с датой старта и окончания.
 *
 * @param start Дата старта периода.
 * @param end Дата окончания периода.
 */
@Serializable
data class DatePeriod(
    @Serializable(with = LocalDateSerializer::class) val start: LocalDate,
    @Serializable(with = LocalDateSerializer::class) val end: LocalDate,
)
