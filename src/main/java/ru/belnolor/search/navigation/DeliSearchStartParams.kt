/*
 * Serializable start parameters with an optional destination: Search with an option id, Filters
 * with a class id, RadarSetup, or RadarActive.
 */
package ru.belnolor.search.navigation

import java.io.Serializable

data class DeliSearchStartParams(
    val subPath: DeliSearchStartParams.Destination? = null
) : Serializable {

    sealed class Destination : Serializable {
        data class Search(val selectedOptionId: String) : Destination()
        data class Filters(val selectedClassId: String) : Destination()
        object RadarSetup : Destination()

        object RadarActive : Destination()
    }
}
