/*
 * Reads the raw JSON element and accepts two shapes: a primitive whose content is the url, or an
 * object whose url field holds it. Any other element, such as an array, throws.
 */
package ru.belnolor.common.data.network.serializer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import ru.belnolor.common.domain.entity.sdui.common.SduiIcon
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder

/**
 * An icon comes as its url or as {"url": ...}.
 */
internal class IconSerializer : KDeserializer<SduiIcon> {

    /**
     * Named after SduiIcon over the JsonElement descriptor, since the input shape varies.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(SduiIcon::class.simpleName.toString(), JsonElement.serializer().descriptor)

    /**
     * The string "a.png" and {"url":"a.png"} both give "a.png", and {} gives an empty url. JSON
     * null is a JsonPrimitive, so it gives the url "null".
     */
    override fun deserialize(decoder: Decoder): SduiIcon =
        when (val element = decoder.asJsonDecoder().decodeJsonElement()) {
            is JsonPrimitive -> SduiIcon(url = element.content)
            is JsonObject -> SduiIcon(url = element[FIELD_URL]?.jsonPrimitive?.content.orEmpty())
            else -> error("Состояние не поддерживается: $element.")
        }

    private companion object {
        /**
         * Key read in the object form.
         */
        const val FIELD_URL = "url"
    }
}
