/*
 * Holds serializable start parameters that choose either number search, with an optional
 * placeholder and minimum length, or photo search for a car id.
 */
package ru.belnolor.search_car.navigation

import java.io.Serializable

data class SearchCarStartParams(
    val destination: Destination,
) : Serializable {
    sealed interface Destination : Serializable {
        data class Number(
            val placeholder: String?,
            val minInputLength: Int?
        ) : Destination

        data class Photo(
            val carId: Int
        ) : Destination
    }
}
