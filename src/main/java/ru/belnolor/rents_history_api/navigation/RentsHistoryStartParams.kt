package ru.belnolor.rents_history_api.navigation

import java.io.Serializable

/**
 * Opens the trip history on one destination: a list tab or the details of a ride or payment.
 */
data class RentsHistoryStartParams(
    val destination: Destination,
) : Serializable {

    sealed class Destination : Serializable {

        data object Rides : Destination()

        data object Payments : Destination()

        data class RideDetails(val params: RideDetailsStartParams) : Destination()

        data class PaymentDetails(val params: PaymentDetailsStartParams) : Destination()
    }
}
