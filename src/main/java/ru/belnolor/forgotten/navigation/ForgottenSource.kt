/*
 * Tags a rent id with where the flow began, either a trip or an invoice.
 */
package ru.belnolor.forgotten.navigation

import java.io.Serializable

sealed class ForgottenSource(open val rentId: String): Serializable {
    data class Trip(override val rentId: String) : ForgottenSource(rentId)
    data class Invoice(override val rentId: String) : ForgottenSource(rentId)
}
