/*
 * Pairs a rent id with a reason; both fields are Serializable, so the whole object can be passed
 * as one value.
 */
package ru.belnolor.rent_invoice.navigation.params

import java.io.Serializable

data class RentInvoiceStartParams(
    val rentId: String,
    val reason: RentInvoiceReason,
) : Serializable
