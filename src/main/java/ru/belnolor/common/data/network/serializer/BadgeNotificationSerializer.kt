/*
 * Deserializes a nullable BadgeNotification from an object whose nullable integer value field is
 * read through a private surrogate; encoding is not supported and throws.
 */
package ru.belnolor.common.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.common.domain.entity.sdui.badge_notification.BadgeNotification

internal class BadgeNotificationSerializer : KSerializer<BadgeNotification?> {

    private val surrogateSerializer = BadgeNotificationSurrogate.serializer()

    /**
     * Reuses the surrogate's descriptor under the BadgeNotification class name, so the wire shape
     * is exactly the surrogate's.
     */
    override val descriptor = SerialDescriptor(
        serialName = BadgeNotification::class.simpleName.toString(),
        original = surrogateSerializer.descriptor
    )

    override fun serialize(encoder: Encoder, value: BadgeNotification?) {
        error("Класс используется только для десериализации.")
    }

    /**
     * A null value yields null rather than a notification; for example value 3 gives
     * BadgeNotification(value = 3).
     */
    override fun deserialize(decoder: Decoder): BadgeNotification? {
        return decoder.decodeSerializableValue(surrogateSerializer)
            .value
            ?.let { BadgeNotification(value = it.toInt()) }
    }

    @Serializable
    private data class BadgeNotificationSurrogate(
        @SerialName("value")
        val value: Int?
    )
}
