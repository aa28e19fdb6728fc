/*
 * Extensions for JSON-only serializers: asJsonDecoder narrows a Decoder or fails naming its
 * runtime class, and getPrimitiveField reads a required primitive field from a JsonObject.
 */
package ru.belnolor.core_serializer_utils.extension

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

fun Decoder.asJsonDecoder(): JsonDecoder = this as? JsonDecoder
    ?: error("Cериализатор может быть использован только при работе с Json. Decoder: ${this::class}.")

/**
 * A missing key throws IllegalStateException, while an object or array value makes jsonPrimitive
 * throw instead; an explicit JSON null comes back as JsonNull.
 */
fun JsonObject.getPrimitiveField(fieldName: String): JsonPrimitive =
    get(fieldName)?.jsonPrimitive ?: error("Отсутствует поле $fieldName")
