/*
 * Holds the refuel card screen state: loading flag and card number.
 */
package ru.belnolor.gas_stations.presentation.refuel_card

data class RefuelCardViewState(
    val isLoading: Boolean,
    val cardNumber: String
)
