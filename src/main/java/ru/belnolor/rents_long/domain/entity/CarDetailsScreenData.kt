/*
 * Serializable value pairing a car id with a nullable region code and date-time period.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

@Serializable
data class CarDetailsScreenData(
    val carId: Int,
    val regionCode: String?,
    val dateTimePeriod: DateTimePeriod?
)
