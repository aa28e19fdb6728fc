/*
 * Serializable search-screen input: a region code, an optional rental period and a car filter that
 * defaults to all cars.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

@Serializable
data class SearchScreenData(
    val regionCode: String,
    val dateTimePeriod: DateTimePeriod?,
    val carFilter: CarFilter = CarFilter.All,
)
