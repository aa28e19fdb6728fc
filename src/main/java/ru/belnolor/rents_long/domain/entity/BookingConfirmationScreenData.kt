/*
 * Holds the booking confirmation input: car, region code, tariff, date-time period and delivery
 * coordinates, serializable through kotlinx.serialization.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

@Serializable
data class BookingConfirmationScreenData(
    val carId: Int,
    val regionCode: String,
    val tariffId: Tariff.Id,
    val dateTimePeriod: DateTimePeriod,
    val deliveryLocation: LatLon,
)
