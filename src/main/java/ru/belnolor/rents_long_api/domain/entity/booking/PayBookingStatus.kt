/*
 * Represents a booking payment result as one of three variants: success, an error dialog, or an
 * error notification.
 */
package ru.belnolor.rents_long_api.domain.entity.booking

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.PayBookingStatusSerializer

/**
 * The interface type is serialized and deserialized by PayBookingStatusSerializer, not the default
 * sealed-class scheme.
 */
@Serializable(with = PayBookingStatusSerializer::class)
sealed interface PayBookingStatus {

    @Serializable
    data class Success(
        val message: String?,
    ) : PayBookingStatus

    @Serializable
    data class ErrorDialog(
        val title: String,
        val subtitle: String?,
    ) : PayBookingStatus

    @Serializable
    data class ErrorNotification(
        val message: String,
    ) : PayBookingStatus
}
