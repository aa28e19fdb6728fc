/*
 * Serializable body for fetching booking prices; the period is sent as dateRange and may be null.
 */
package ru.belnolor.rents_long.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

@Serializable
internal data class BookingPricesRequest(
    val regionCode: String,
    val configurationId: Int,
    @SerialName("dateRange") val dateTimePeriod: DateTimePeriod?,
)
