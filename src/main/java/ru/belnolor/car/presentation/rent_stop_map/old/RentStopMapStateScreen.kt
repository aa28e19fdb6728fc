/*
 * Lists the rent-stop map screen states: plain checking, three states carrying an address, a zoom
 * refusal, and an error whose message may be null.
 */
package ru.belnolor.car.presentation.rent_stop_map.old

internal sealed class RentStopMapStateScreen {
    data object Checking : RentStopMapStateScreen()
    data class CheckingRestrictions(val address: String) : RentStopMapStateScreen()
    data class ProcessingRentStopActions(val address: String) : RentStopMapStateScreen()
    data class Ok(val address: String) : RentStopMapStateScreen()
    data object NotAllowedByZoom : RentStopMapStateScreen()
    data class Error(val message: String?) : RentStopMapStateScreen()
}
