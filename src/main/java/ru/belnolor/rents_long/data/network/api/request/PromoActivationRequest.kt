/*
 * Serializable request body with one promo code string.
 */
package ru.belnolor.rents_long.data.network.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PromoActivationRequest(
    @SerialName("code")
    val promoCode: String
)
