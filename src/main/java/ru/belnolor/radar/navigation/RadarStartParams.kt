/*
 * Serializable start argument that chooses whether the radar opens on setup or on search.
 */
package ru.belnolor.radar.navigation

import java.io.Serializable

data class RadarStartParams(
    val destination: Destination
) : Serializable {

    sealed class Destination : Serializable {
        object Setup : Destination()

        object Search : Destination()
    }

}
