/*
 * Response model decoded by kotlinx.serialization, holding two optional string fields.
 */
package ru.fendatia.cbr.internal.core.data.model.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when either key is missing from the input.
 */
@Serializable
data class AllowCheckResponse(
    @SerialName("checkType")
    val checkType: String? = null,
    @SerialName("createdAt")
    val createdAt: String? = null
)
