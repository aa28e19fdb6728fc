/*
 * Decodes an Icon from JSON that carries its URL either as a bare primitive or as an object with a
 * url field. deserialize reads one JsonElement, branches on its kind, and wraps the resulting Url
 * in Icon. The primitive branch uses the injected Url serializer; the object branch goes through
 * the private SurrogateIcon. Any failure yields Icon.empty instead of an exception, and serialize
 * hands off to throwUnsupportedDeserialization.
 */
package ru.belnolor.core_network.serializer

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder
import ru.belnolor.core_serializer_utils.throwUnsupportedDeserialization

@Suppress("ThrowableNotThrown", "TooGenericExceptionCaught")
class IconDeserializer(
    private val urlSerializer: KSerializer<Url>,
) : KSerializer<Icon> {

    /**
     * Reuses JsonElement's descriptor because the input may be either a primitive or an object.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(Icon::class.simpleName.toString(), JsonElement.serializer().descriptor)

    /**
     * runCatching turns any throwable from deserializeInternal into Icon.empty, including the
     * error() raised for arrays.
     */
    override fun deserialize(decoder: Decoder) =
        runCatching { deserializeInternal(decoder) }.getOrElse { Icon.empty }

    override fun serialize(encoder: Encoder, value: Icon): Unit = throwUnsupportedDeserialization()

    private fun deserializeInternal(decoder: Decoder): Icon =
        decoder.asJsonDecoder().let { jsonDecoder ->
            with(jsonDecoder.json) {
                when (val element: JsonElement = jsonDecoder.decodeJsonElement()) {
                    is JsonPrimitive -> decodeIconUrl(element)
                    is JsonObject -> decodeIconUrl(element)
                    else -> error("Состояние не поддерживается: $element.")
                }
            }
        }.let { value -> Icon(value) }

    private fun Json.decodeIconUrl(jsonObject: JsonObject): Url {
        // SurrogateIcon.url is @Contextual, so this Json's serializers module must hold a Url
        // serializer; otherwise this throws and the icon falls back to Icon.empty.
        val icon = decodeFromJsonElement(SurrogateIcon.serializer(), jsonObject)
        return icon.url
    }

    private fun Json.decodeIconUrl(jsonPrimitive: JsonPrimitive): Url {
        return decodeFromJsonElement(urlSerializer, jsonPrimitive)
    }

    @Serializable
    private data class SurrogateIcon(@Contextual val url: Url)
}
