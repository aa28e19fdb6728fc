/*
 * Serializable bundle of FAQ items, feature entries and a nullable promo.
 */
package ru.belnolor.rents_long_api.domain.entity.rent_info

import kotlinx.serialization.Serializable

@Serializable
data class RentInfo(
    val faq: List<FaqItem>,
    val features: List<ServiceFeatureInfo>,
    val promo: PromoInfo?,
)
