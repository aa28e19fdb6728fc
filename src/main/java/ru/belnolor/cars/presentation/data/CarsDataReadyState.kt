/*
 * Holds four readiness flags; isReady is true only when every one of them is true.
 */
package ru.belnolor.cars.presentation.data

data class CarsDataReadyState(
    val rent: Boolean,
    val cars: Boolean,
    val region: Boolean,
    val gasStation: Boolean,
) {

    val isReady: Boolean
        get() = rent && cars && region && gasStation
}
