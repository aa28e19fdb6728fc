/*
 * Says where the booking confirmation was opened from, with an optional value. The type is
 * Serializable so it can be passed as data.
 */
package ru.belnolor.confirmation_booking.domain.entity

import java.io.Serializable

sealed class BookingConfirmationSource(open val value: String? = null) : Serializable {
    object Maas : BookingConfirmationSource()
    data class CarInfo(override val value: String?) : BookingConfirmationSource(value)
    /**
     * This and the next two cases leave the base argument at its default. Because they override
     * value, reading it still returns their own field.
     */
    data class Fix(override val value: String?) : BookingConfirmationSource()
    data class Constructor(override val value: String?) : BookingConfirmationSource()
    data class Transit(override val value: String?) : BookingConfirmationSource()
}
