/*
 * Body of the promo-code apply call; mode and force default to null.
 */
package ru.belnolor.loyalty.data.network.api.request

import kotlinx.serialization.Serializable

@Serializable
data class PromocodeActivationRequest(
    val promoCode: String,
    val mode: String? = null,
    val force: Boolean? = null
)
