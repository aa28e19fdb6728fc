/*
 * Serializable init settings: optional email, phone and a string map, each null when omitted.
 */
package ru.fendatia.cbr.core.data.model

import kotlinx.serialization.Serializable
import ru.fendatia.cbr.core.LoggerMarker

@Serializable
@LoggerMarker
public data class CBRInitConfig(
    val email: String? = null,
    val phone: String? = null,
    val strings: Map<String, String>? = null,
)
