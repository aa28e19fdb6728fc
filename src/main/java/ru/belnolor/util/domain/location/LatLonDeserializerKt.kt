/*
 * Reads a JSON element as a Double, returning null instead of throwing.
 */
package ru.belnolor.util.domain.location

import com.google.gson.JsonElement

internal fun JsonElement.asDoubleSafe(): Double? = runCatching {
    asDouble
}.getOrNull()
