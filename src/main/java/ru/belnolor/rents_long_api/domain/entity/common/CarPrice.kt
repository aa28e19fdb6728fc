/*
 * Car price with a daily amount, optional period and pre-discount amounts, and badges.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.rents_long_api.data.network.serializer.PriceSerializer

@Serializable(with = PriceSerializer::class)
data class CarPrice(
    val daily: FormattedValue,
    val period: FormattedValue?,
    val beforeDiscount: FormattedValue?,
    val badges: List<Badge>
) {
    /**
     * Holds an amount as three strings: text before it, the value, and text after it.
     */
    data class FormattedValue(
        val beforeValue: String,
        val value: String,
        val afterValue: String
    )
}
