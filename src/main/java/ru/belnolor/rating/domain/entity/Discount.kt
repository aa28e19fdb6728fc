/*
 * Deprecated discount model holding display strings, a list of items and a serialized navigation
 * payload.
 */
package ru.belnolor.rating.domain.entity

import ru.belnolor.core.navigation.SerializedField

@Deprecated("–")
data class Discount(
    val title: String,
    val detailsTitle: String,
    val detailsSubtitle: String,
    val percentage: String,
    val amount: String,
    val action: String,
    val placeholder: String,
    val items: List<Item>,
    val hasDiscount: Boolean,
    val navigationPayload: SerializedField
) {
    data class Item(
        val title: String,
        val iconUrl: String,
        val amount: Amount
    ) {
        /**
         * Sealed: an amount is either Rebate or Markup, each overriding value so it joins that
         * data class's equality and copy.
         */
        sealed class Amount(open val value: String) {
            data class Rebate(override val value: String) : Amount(value)
            data class Markup(override val value: String) : Amount(value)
        }
    }
}
