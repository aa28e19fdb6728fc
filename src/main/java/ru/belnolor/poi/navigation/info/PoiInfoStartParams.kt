package ru.belnolor.poi.navigation.info

import java.io.Serializable

/**
 * Start parameters of the POI info sheet: the point of interest by its id.
 */
data class PoiInfoStartParams(
    val poiId: String,
) : Serializable
