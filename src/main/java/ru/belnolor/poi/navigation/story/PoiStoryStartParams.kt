package ru.belnolor.poi.navigation.story

import java.io.Serializable

/**
 * Start parameters of the POI story screen: the point of interest whose story is shown, by id.
 */
data class PoiStoryStartParams(
    val id: String,
) : Serializable
