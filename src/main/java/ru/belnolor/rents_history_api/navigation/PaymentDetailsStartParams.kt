/*
 * Start arguments for one payment's details, found by id; title defaults to empty and type to
 * "penalty".
 */
package ru.belnolor.rents_history_api.navigation

import java.io.Serializable

data class PaymentDetailsStartParams(
    val id: String,
    val title: String = "",
    val type: String = "penalty"
) : Serializable {
    companion object
}
