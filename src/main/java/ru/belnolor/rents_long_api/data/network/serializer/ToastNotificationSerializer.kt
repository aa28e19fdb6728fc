/*
 * Turns an incoming object with a type tag and optional title, subtitle and icon URL into one of
 * three ToastNotification variants; encoding is not supported. Decoding first reads the private
 * surrogate that mirrors the wire shape, then picks the variant from its enum tag. Because iconUrl
 * is @Contextual, the Json instance must have a Url serializer registered.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification

internal class ToastNotificationSerializer : KSerializer<ToastNotification> {

    private val surrogateSerializer = ToastNotificationSurrogate.serializer()

    /**
     * Reusing the surrogate's descriptor under a new name makes the format expect exactly the
     * surrogate's fields.
     */
    override val descriptor = SerialDescriptor("ToastNotification", surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): ToastNotification {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // A missing title becomes an empty string, while subtitle and iconUrl stay null, so
        // {"type":"actionIcon"} yields ActionIcon("", null, null); an unlisted tag fails while the
        // enum is decoded.
        return when (surrogate.type) {
            ToastNotificationType.Information -> ToastNotification.Information(
                surrogate.title.orEmpty(),
                surrogate.subtitle,
                surrogate.iconUrl,
            )
            ToastNotificationType.ActionIcon -> ToastNotification.ActionIcon(
                surrogate.title.orEmpty(),
                surrogate.subtitle,
                surrogate.iconUrl,
            )
            ToastNotificationType.ActionButton -> ToastNotification.ActionButton(
                surrogate.title.orEmpty(),
                surrogate.subtitle,
                surrogate.iconUrl,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ToastNotification) {
        // error() always throws IllegalStateException, so encoding a ToastNotification with this
        // serializer fails.
        error("Класс используется только для десериализации.")
    }

    @Serializable
    private data class ToastNotificationSurrogate(
        val type: ToastNotificationType,
        val title: String?,
        val subtitle: String?,
        @Contextual val iconUrl: Url?,
    )

    private enum class ToastNotificationType {
        @SerialName("information")
        Information,

        @SerialName("actionIcon")
        ActionIcon,

        @SerialName("actionButton")
        ActionButton,
    }
}
