/*
 * A closed set of four singleton reasons, Serializable so it can travel inside
 * RentInvoiceStartParams.
 */
package ru.belnolor.rent_invoice.navigation.params

import java.io.Serializable

sealed class RentInvoiceReason : Serializable {

    object CancelBooking : RentInvoiceReason()

    object CancelInspection : RentInvoiceReason()

    object FinishRent : RentInvoiceReason()

    object Test : RentInvoiceReason()
}
