/*
 * Models the outcome of creating a booking as one of three cases: success with a booking id, an
 * error with a title and optional details, or an error carrying only a message.
 */
package ru.belnolor.rents_long_api.domain.entity.booking

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.CreateBookingStatusSerializer

/**
 * Serialization of the interface goes through CreateBookingStatusSerializer rather than default
 * sealed-class handling, so that serializer decides which subtype is written or read.
 */
@Serializable(with = CreateBookingStatusSerializer::class)
sealed interface CreateBookingStatus {

    @Serializable
    data class Success(
        val bookingId: String,
    ) : CreateBookingStatus

    @Serializable
    data class ErrorDialog(
        val title: String,
        val subtitle: String?,
        val bookingId: String?
    ) : CreateBookingStatus

    @Serializable
    data class ErrorNotification(
        val message: String
    ) : CreateBookingStatus
}
