/*
 * A contract for converting between JSON text, Gson JsonElement trees and untyped maps, where
 * parseJson may return null.
 */
package ru.belnolor.common.domain.mapper

import com.google.gson.JsonElement

interface JsonReader {

    fun parseJson(string: String): JsonElement?
    fun toJsonString(jsonElement: JsonElement): String
    fun parseJsonMap(jsonString: String): Map<*, *>
    fun toMap(jsonElement: JsonElement): Map<*, *>
}
