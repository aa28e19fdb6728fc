/*
 * Decodes an analytics event in two steps: it first reads a private serializable surrogate that
 * keeps parameters as a raw JSON object, then turns that object into plain Kotlin values through
 * toMap and toValue, which call each other for nested objects and arrays.
 */
package ru.belnolor.core_entity.serializer.common

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_serializer_utils.KDeserializer

/**
 * Reads {"title": ..., "parameters": {...}}. Parameters keep their JSON kinds: strings, whole
 * numbers as Long, other numbers as Double, booleans, nested objects as maps and arrays as lists;
 * null values are dropped.
 */
class AnalyticsEventDeserializer : KDeserializer<AnalyticsEvent> {

    private val surrogateSerializer = Surrogate.serializer()

    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): AnalyticsEvent {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // An absent parameters field gives an empty map, never null.
        return AnalyticsEvent(
            title = surrogate.title,
            parameters = surrogate.parameters?.toMap().orEmpty(),
        )
    }

    private fun JsonObject.toMap(): Map<String, Any> =
        mapNotNull { (key, value) -> value.toValue()?.let { key to it } }.toMap()

    /**
     * JsonNull maps to null, so toMap and the array branch both drop it; an array [1, null, "a"]
     * becomes listOf(1L, "a").
     */
    private fun JsonElement.toValue(): Any? = when (this) {
        is JsonNull -> null
        is JsonObject -> toMap()
        is JsonArray -> mapNotNull { it.toValue() }
        is JsonPrimitive -> when {
            // Unquoted primitives try boolean, then Long, then Double: 3 gives 3L and 3.5 gives
            // 3.5, while a quoted "3" stays the string "3".
            isString -> content
            else -> booleanOrNull ?: longOrNull ?: doubleOrNull ?: content
        }
    }

    @Serializable
    private data class Surrogate(
        val title: String,
        val parameters: JsonObject? = null,
    )
}
