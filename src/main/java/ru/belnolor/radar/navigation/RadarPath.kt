/*
 * Lists the navigation destinations of the radar feature. Every case except Details is a
 * singleton, and Details carries start parameters for the details screen.
 */
package ru.belnolor.radar.navigation

import ru.belnolor.details.navigation.DetailsStartParams

sealed class RadarPath {

    object Up : RadarPath()

    object Root : RadarPath()

    object Search : RadarPath()

    object Duration : RadarPath()

    object Start : RadarPath()

    object AppSettings : RadarPath()

    object CardAdd : RadarPath()

    object DeliSearch : RadarPath()

    object RentsHistory : RadarPath()

    data class Details(
        val params: DetailsStartParams
    ) : RadarPath()
}
