package ru.belnolor.poi.navigation

import java.io.Serializable

/**
 * Start parameters of the POI details screen: the point of interest by its id.
 */
data class PoiDetailsStartParams(
    val id: String,
) : Serializable
