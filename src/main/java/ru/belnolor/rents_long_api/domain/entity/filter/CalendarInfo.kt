/*
 * Holds calendar limits for booking: the default and earliest delivery time, the earliest start
 * moment, the latest start date, the longest period in days and optional available date ranges,
 * with each java.time field using a custom serializer.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateSerializer
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateTimeSerializer
import ru.belnolor.rents_long_api.data.network.serializer.LocalTimeSerializer
import ru.belnolor.rents_long_api.domain.entity.DatePeriod

/**
 * No property has a default, so each key must be present when decoding; only availableDateRanges
 * accepts null.
 */
@Serializable
data class CalendarInfo(
    @Serializable(with = LocalTimeSerializer::class)
    val defaultDeliveryTime: LocalTime,
    @Serializable(with = LocalTimeSerializer::class)
    val minDeliveryTime: LocalTime,
    @Serializable(with = LocalDateTimeSerializer::class)
    val minStartDateTime: LocalDateTime,
    @Serializable(with = LocalDateSerializer::class)
    val maxStartDate: LocalDate,
    val maxPeriodDays: Int,
    val availableDateRanges: List<DatePeriod>?
)
