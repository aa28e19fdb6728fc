/*
 * Turns a flat object with a type tag and optional message, title and subtitle into a
 * PayBookingStatus variant. A private surrogate's generated serializer parses the fields, then the
 * when picks the variant and requires the fields that variant needs; encoding is refused.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.domain.entity.booking.PayBookingStatus

class PayBookingStatusSerializer : KSerializer<PayBookingStatus> {

    /**
     * These names must match the incoming type values exactly, because the generated enum
     * serializer matches them by name.
     */
    private enum class PayBookingStatusType {
        Success,
        FailNotification,
        FailMenu
    }

    @Serializable
    private data class PayBookingStatusSurrogate(
        val type: PayBookingStatusType,
        val message: String?,
        val title: String?,
        val subtitle: String?
    )

    private val surrogateSerializer = PayBookingStatusSurrogate.serializer()

    override val descriptor: SerialDescriptor = SerialDescriptor("PayBookingStatus", surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): PayBookingStatus {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)

        /**
         * For example, type FailMenu with a title and no subtitle becomes ErrorDialog(title,
         * null); a null title instead throws IllegalStateException.
         */
        return when (surrogate.type) {
            PayBookingStatusType.Success -> PayBookingStatus.Success(surrogate.message)
            PayBookingStatusType.FailNotification -> PayBookingStatus.ErrorNotification(
                checkNotNull(surrogate.message) {
                    "Неверное состояние, отсутствует информационное сообщение"
                }
            )
            PayBookingStatusType.FailMenu -> PayBookingStatus.ErrorDialog(
                checkNotNull(surrogate.title) {
                    "Неверное состояние, отсутствует title диалога"
                },
                surrogate.subtitle
            )
        }
    }

    override fun serialize(encoder: Encoder, value: PayBookingStatus) {
        // Any attempt to encode throws IllegalStateException.
        error("Класс используется только для десериализации.")
    }
}
