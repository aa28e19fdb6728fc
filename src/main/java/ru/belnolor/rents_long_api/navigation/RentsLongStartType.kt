/*
 * Entry points for the long-rent feature that the router accepts; each case carries only the
 * identifiers its screen needs.
 */
package ru.belnolor.rents_long_api.navigation

import java.io.Serializable
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

/**
 * Serializable, so every field of each case, including the period in Search, must be serializable
 * too.
 */
sealed interface RentsLongStartType : Serializable {

    data object Main : RentsLongStartType

    data object BookingHistory : RentsLongStartType

    data class Booking(val id: String) : RentsLongStartType

    data class Car(val id: Int, val regionCode: String) : RentsLongStartType

    data class Search(
        val regionCode: String,
        val dateTimePeriod: DateTimePeriod?
    ) : RentsLongStartType
}
