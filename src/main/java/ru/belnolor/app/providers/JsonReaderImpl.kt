/*
 * Converts between JSON text, Gson trees and plain maps without throwing: any parse or
 * serialization error is logged at debug level and replaced by an empty value. parseJsonMap chains
 * parseJson and toMap, and toMap serializes the object back to text with toJsonString before
 * reading it as a Map.
 */
package ru.belnolor.app.providers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import ru.belnolor.common.domain.mapper.JsonReader
import timber.log.Timber

class JsonReaderImpl(
    private val gson: Gson
) : JsonReader {

    override fun parseJson(string: String): JsonElement {
        if (string.isNullOrEmpty()) {
            return JsonNull.INSTANCE
        }
        try {
            // Only a JSON object is accepted; an array or another top-level value makes Gson
            // throw, so the result falls through to JsonNull.
            return gson.fromJson(string, JsonObject::class.java)
        } catch (@Suppress("TooGenericExceptionCaught") e: Throwable) {
            Timber.d(e)
        }
        return JsonNull.INSTANCE
    }

    override fun toJsonString(jsonElement: JsonElement): String {
        // Non-object elements, including arrays and JsonNull, give an empty string.
        if (jsonElement is JsonObject) {
            try {
                return gson.toJson(
                    jsonElement,
                    JsonObject::class.java
                )
            } catch (@Suppress("TooGenericExceptionCaught") e: Throwable) {
                Timber.d(e)
            }
        }
        return ""
    }

    override fun parseJsonMap(jsonString: String): Map<String, Any?> {
        return toMap(parseJson(jsonString))
    }

    override fun toMap(jsonElement: JsonElement): Map<String, Any?> {
        if (jsonElement is JsonObject) {
            try {
                return gson.fromJson(
                    toJsonString(jsonElement),
                    object : TypeToken<Map<String, Any?>>() {}.type
                )
            } catch (@Suppress("TooGenericExceptionCaught") e: Throwable) {
                Timber.d(e)
            }
        }
        return mapOf()
    }
}
