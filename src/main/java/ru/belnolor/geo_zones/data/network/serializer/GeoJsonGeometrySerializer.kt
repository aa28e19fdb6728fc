/*
 * Decodes a GeoJSON geometry object into its Polygon, MultiPolygon or Point subtype. It reads the
 * "type" field first, then decodes the same JSON object again with that subtype's serializer. It
 * works only under a JSON decoder and runs one way, since serialize throws.
 */
package ru.belnolor.geo_zones.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

import ru.belnolor.geo_zones.domain.entity.GeoJsonGeometry

/**
 * Разбирает GeoJSON-геометрию на нужную ветку на лету.
 */
internal class GeoJsonGeometrySerializer : KSerializer<GeoJsonGeometry> {
    private companion object {
        const val TYPE_POLYGON = "Polygon"
        const val TYPE_MULTIPOLYGON = "MultiPolygon"
        const val TYPE_POINT = "Point"
        const val FIELD_TYPE = "type"
    }

    /**
     * The descriptor declares no elements. deserialize never uses it, because it reads the raw
     * JSON element directly.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("GeoJsonGeometry")

    private inline fun <reified T : GeoJsonGeometry> Json.decodeGeometry(element: JsonObject): T =
        decodeFromJsonElement(serializer<T>(), element)

    override fun deserialize(decoder: Decoder): GeoJsonGeometry {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonDecoder for deserialization")

        val element = jsonDecoder.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JSON object for GeoJsonGeometry")

        // The type must be a JSON primitive, and its text content is compared. A missing or
        // non-primitive field throws.
        val type = (element[FIELD_TYPE] as? JsonPrimitive)?.content
            ?: throw SerializationException("Отсутствует поле $FIELD_TYPE в GeoJsonGeometry")

        // A new Json instance is built on every call. ignoreUnknownKeys lets the subtype decoding
        // skip fields it does not declare.
        val json = Json { ignoreUnknownKeys = true }

        // Matching is exact and case-sensitive. Any other GeoJSON type, such as LineString, throws
        // a SerializationException.
        return when (type) {
            TYPE_POLYGON -> json.decodeGeometry<GeoJsonGeometry.Polygon>(element)
            TYPE_MULTIPOLYGON -> json.decodeGeometry<GeoJsonGeometry.MultiPolygon>(element)
            TYPE_POINT -> json.decodeGeometry<GeoJsonGeometry.Point>(element)
            else -> throw SerializationException("Не поддерживается type: $type")
        }
    }

    /**
     * Encoding is unsupported. error() throws an IllegalStateException on every call.
     */
    override fun serialize(encoder: Encoder, value: GeoJsonGeometry) {
        error("Класс используется только для десериализации.")
    }
}
