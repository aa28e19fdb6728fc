/*
 * Decodes a colour by reading the input as a raw JSON element and choosing by its shape: a
 * primitive's content, or the content of an object's hex field, goes to parseHexColor.
 */
package ru.belnolor.core_entity.serializer.common

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.utils.parseHexColor
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder
import ru.belnolor.core_serializer_utils.extension.getPrimitiveField

/**
 * Reads a hex colour, "#RRGGBB" or "#AARRGGBB", given as a bare string or as an object's "hex"
 * field. Any other shape fails.
 */
class ColorDeserializer : KDeserializer<Color> {

    /**
     * The descriptor wraps the JsonElement descriptor under Color's simple name, since the input
     * is read as a free-form element.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(Color::class.simpleName.toString(), JsonElement.serializer().descriptor)

    /**
     * Arrays fail through error; JSON null is a JsonPrimitive, so its content "null" goes to
     * parseHexColor.
     */
    override fun deserialize(decoder: Decoder): Color =
        when (val element = decoder.asJsonDecoder().decodeJsonElement()) {
            is JsonPrimitive -> element.content.parseHexColor()
            is JsonObject -> element.getPrimitiveField(FIELD_HEX).content.parseHexColor()
            else -> error("Состояние не поддерживается: $element.")
        }

    private companion object {
        const val FIELD_HEX = "hex"
    }
}
