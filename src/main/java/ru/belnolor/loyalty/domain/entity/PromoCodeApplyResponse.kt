/*
 * Serializable response payload, built on BasePayloadResponse, that carries an activation context
 * which may be null.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse

@Serializable
data class PromoCodeApplyResponse(
    val context: PromoCodeActivationContext?
) : BasePayloadResponse()
