/*
 * Every destination except Finish carries the start params of the screen it leads to.
 */
package ru.belnolor.rent.invoice.navigation

import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams

/**
 * Where the rent invoice screen can lead.
 */
sealed class RentInvoicePath {

    /**
     * Finish carries no data; as an object, every use refers to the one instance.
     */
    object Finish : RentInvoicePath()

    data class TripInfo(val params: RideDetailsStartParams) : RentInvoicePath()

    data class FeedbackRateRent(val params: FeedbackRateRentStartParams) : RentInvoicePath()

    data class Forgotten(val params: ForgottenRootStartParams) : RentInvoicePath()

    data class Route(val params: RideRouteStartParams) : RentInvoicePath()
}
