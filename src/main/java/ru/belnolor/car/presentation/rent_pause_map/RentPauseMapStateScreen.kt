/*
 * Lists the rent pause map screen states: checking, checking restrictions for an address, ok with
 * an address, rejected by zoom, an error with an optional message, and processing rent pause
 * actions.
 */
package ru.belnolor.car.presentation.rent_pause_map

sealed class RentPauseMapStateScreen {
    data object Checking : RentPauseMapStateScreen()
    data class CheckingRestrictions(val address: String) : RentPauseMapStateScreen()
    data class Ok(val address: String) : RentPauseMapStateScreen()
    data object NotAllowedByZoom : RentPauseMapStateScreen()
    data class Error(val message: String?) : RentPauseMapStateScreen()
    data class ProcessingRentPauseActions(val address: String) : RentPauseMapStateScreen()
}
