/*
 * Serializable record of whether a promo code was applied during activation.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PromoCodeActivationContext(
    val promoCodeApplied: Boolean
)
