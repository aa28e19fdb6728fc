/*
 * Holds the map state that CarsMapStateReducer outputs: the pin flag and bottom padding.
 */
package ru.belnolor.cars.presentation

data class CarsMapStateViewState(
    val hasLocationPin: Boolean,
    val bottomPadding: Int
)
