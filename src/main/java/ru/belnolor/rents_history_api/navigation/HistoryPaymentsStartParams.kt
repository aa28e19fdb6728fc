/*
 * Start arguments for a payment history view that shows either all payments or the payments of one
 * rent.
 */
package ru.belnolor.rents_history_api.navigation

import java.io.Serializable

data class HistoryPaymentsStartParams(
    val type: Type
) : Serializable {

    /**
     * Sealed, so AllPayments and RentPayments are the only two choices.
     */
    sealed class Type : Serializable {

        object AllPayments : Type()
        data class RentPayments(val rentId: String) : Type()
    }
}
