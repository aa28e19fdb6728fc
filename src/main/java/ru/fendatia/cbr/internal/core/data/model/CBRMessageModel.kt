/*
 * Serializable message: a type string, empty by default, plus an optional JSON payload.
 */
package ru.fendatia.cbr.internal.core.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
private class CBRMessageModel {
    internal var type: String = ""
    internal var payload: JsonElement? = null
}
