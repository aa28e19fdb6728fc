/*
 * Reads a JSON object, takes its "value" primitive and turns it into a badge: a counter when the
 * primitive parses as an int, otherwise a text badge holding the primitive's content. Any
 * exception raised while reading yields null instead of propagating.
 */
package ru.belnolor.core_entity.serializer.legacy

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import ru.belnolor.core_entity.entity.deli_kit.components.badge.notification.BadgeNotification
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder
import ru.belnolor.core_serializer_utils.extension.getPrimitiveField

internal class BadgeNotificationDeserializer : KDeserializer<BadgeNotification?> {

    override val descriptor = SerialDescriptor(
        BadgeNotification::class.qualifiedName.toString(),
        JsonObject.serializer().descriptor
    )

    override fun deserialize(decoder: Decoder): BadgeNotification? = runCatching {
        val value = decoder.asJsonDecoder().decodeJsonElement().jsonObject.getPrimitiveField(FIELD_NAME_VALUE)
        // The counter is tried first, so 5 becomes Counter(5) while "new" or 5.5 fail the int
        // parse and become Text("new") or Text("5.5").
        value.toCounterBadge() ?: value.toTextBadge()
    }.getOrNull()

    private fun JsonPrimitive.toCounterBadge(): BadgeNotification.Counter? = runCatching {
        BadgeNotification.Counter(int)
    }.getOrNull()

    private fun JsonPrimitive.toTextBadge(): BadgeNotification.Text {
        return BadgeNotification.Text(content)
    }

    private companion object {
        const val FIELD_NAME_VALUE = "value"
    }
}
