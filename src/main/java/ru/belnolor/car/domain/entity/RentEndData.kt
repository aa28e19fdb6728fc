/*
 * Ended rent's id plus flags for invoice display and first ride.
 */
package ru.belnolor.car.domain.entity

data class RentEndData(
    val rentId: String,
    val showInvoice: Boolean,
    val firstRide: Boolean
)
