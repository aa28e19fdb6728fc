/*
 * Serializable body for confirming a booking; several properties are renamed on the wire, so carId
 * goes out as configurationId, tariffId as tariffType and dateTimePeriod as dateRange.
 */
package ru.belnolor.rents_long.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

@Serializable
internal data class BookingConfirmationRequest(
    @SerialName("configurationId") val carId: Int,
    val regionCode: String,
    @SerialName("tariffType") val tariffId: Tariff.Id,
    @SerialName("dateRange") val dateTimePeriod: DateTimePeriod,
    val deliveryLocation: LatLon,
)
