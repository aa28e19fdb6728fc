/*
 * Response with an optional PayloadData payload, decoded polymorphically via registered
 * subclasses, and optional commands.
 */
package ru.belnolor.common.data.dto.response.payload

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
open class BasePayloadResponse(
    val payload: @Polymorphic PayloadData? = null,
    val commands: List<Command>? = null,
)
