/*
 * Serializable pair of document type and country, both optional and null when absent from decoded
 * input.
 */
package ru.fendatia.cbr.core.data.model

import kotlinx.serialization.Serializable
import ru.fendatia.cbr.core.LoggerMarker

@Serializable
@LoggerMarker
public data class CBRDocumentDefinition(
    val idDocType: String? = null,
    val country: String? = null,
)
