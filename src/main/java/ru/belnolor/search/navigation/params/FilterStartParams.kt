package ru.belnolor.search.navigation.params

import java.io.Serializable

/**
 * Opens the filters screen on the car class with this id (empty: the first one).
 */
data class FilterStartParams(
    val selectedClassId: String,
) : Serializable
