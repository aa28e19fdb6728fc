/*
 * Sealed set of states for the rent stop map screen: three carry the address text, two are
 * singletons, and Error holds an optional message.
 */
package ru.belnolor.car.presentation.rent_stop_map

internal sealed class RentStopMapStateScreen {

    data class Ok(val address: String) : RentStopMapStateScreen()

    data class CheckingRestrictions(val address: String): RentStopMapStateScreen()

    data class ProcessingRentStopActions(val address: String): RentStopMapStateScreen()

    data object Checking : RentStopMapStateScreen()

    data object NotAllowedByZoom : RentStopMapStateScreen()

    data class Error(val message: String?) : RentStopMapStateScreen()

}
