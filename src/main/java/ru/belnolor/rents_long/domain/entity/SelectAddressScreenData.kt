/*
 * Serializable address-selection input for one car, with region code, tariff id and a rental
 * period that, unlike in SearchScreenData, must be present.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

@Serializable
data class SelectAddressScreenData constructor(
    val carId: Int,
    val regionCode: String,
    val tariffId: Tariff.Id,
    val dateTimePeriod: DateTimePeriod,
)
