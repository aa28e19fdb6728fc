package ru.belnolor.rents_history.navigation

import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams

/**
 * Closed set of destinations for the rents history router, so a when over it can be exhaustive. Up
 * carries no data. Every other destination wraps its screen's start parameters, and Route,
 * RideInfo and PaymentDetails also carry an addToStack flag.
 */
internal sealed class RentsHistoryPath {

    /**
     * This is a data-less singleton, so it is matched by identity rather than by fields.
     */
    object Up : RentsHistoryPath()

    data class Route(val params: RideRouteStartParams, val addToStack: Boolean): RentsHistoryPath()

    data class RideInfo(val params: RideDetailsStartParams, val addToStack: Boolean): RentsHistoryPath()

    data class Forgotten(val params: ForgottenRootStartParams): RentsHistoryPath()

    data class RentInvoice(val params: RentInvoiceStartParams): RentsHistoryPath()

    data class Root(val params: RentsHistoryStartParams): RentsHistoryPath()

    data class FeedbackRateRent(val params: FeedbackRateRentStartParams): RentsHistoryPath()

    data class PaymentDetails(val params: PaymentDetailsStartParams, val addToStack: Boolean): RentsHistoryPath()

    data class Pay(val params: PayStartParams): RentsHistoryPath()
}
