/*
 * Turns a flat JSON object carrying a type tag and optional fields into one of three
 * CreateBookingStatus variants. The generated serializer of a private surrogate reads the fields
 * first. deserialize then picks the variant by type and checks that the field the variant needs is
 * present. Encoding is not supported.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.domain.entity.booking.CreateBookingStatus

internal class CreateBookingStatusSerializer : KSerializer<CreateBookingStatus> {

    private val surrogateSerializer = CreateBookingStatusSurrogate.serializer()

    /**
     * Reuses the surrogate's descriptor under its own serial name, so the expected JSON shape is
     * exactly the surrogate's fields.
     */
    override val descriptor = SerialDescriptor("CreateBookingStatus", surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): CreateBookingStatus {
        return with(decoder.decodeSerializableValue(surrogateSerializer)) {
            // Success needs bookingIdentifier, FailNotification needs message and FailMenu needs
            // title. If that field is null, the code throws IllegalStateException.
            when (type) {
                CreateBookingStatusType.Success -> CreateBookingStatus.Success(
                    bookingIdentifier
                        ?: throw IllegalStateException("Неверное состояние, отсутствует ID бронирования")
                )

                CreateBookingStatusType.FailNotification -> CreateBookingStatus.ErrorNotification(
                    message
                        ?: throw IllegalStateException("Неверное состояние, отсутствует информационное сообщение")
                )

                // In this variant, subtitle and bookingId may stay null.
                CreateBookingStatusType.FailMenu -> CreateBookingStatus.ErrorDialog(
                    title = title ?: throw IllegalStateException("Неверное состояние, отсутствует title диалога"),
                    subtitle = subtitle,
                    bookingId = bookingIdentifier,
                )
            }
        }
    }

    override fun serialize(encoder: Encoder, value: CreateBookingStatus) {
        // Any attempt to encode a status throws IllegalStateException through error().
        error("Класс используется только для десериализации.")
    }

    /**
     * The JSON type string must match a constant name exactly. An unknown value fails during
     * decoding.
     */
    private enum class CreateBookingStatusType {
        Success,
        FailNotification,
        FailMenu
    }

    @Serializable
    private data class CreateBookingStatusSurrogate(
        val type: CreateBookingStatusType,
        val bookingIdentifier: String?,
        val message: String?,
        val title: String?,
        val subtitle: String?
    )
}
