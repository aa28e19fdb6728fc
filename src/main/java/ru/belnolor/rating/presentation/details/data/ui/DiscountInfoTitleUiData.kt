/*
 * Discount title item holding title, subtitle and amount strings, set in place by invoke, which
 * returns the same instance; equality and hashing use all three.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal class DiscountInfoTitleUiData : UiData {

    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before invoke, so
     * equals, hashCode and toString all need invoke to run first.
     */
    lateinit var title: String
        private set

    lateinit var subtitle: String
        private set

    lateinit var amount: String
        private set

    // Sets the item's fields and returns the same instance.
    operator fun invoke(
        title: String,
        subtitle: String,
        amount: String,
    ): DiscountInfoTitleUiData {
        return apply {
            this.title = title
            this.subtitle = subtitle
            this.amount = amount
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscountInfoTitleUiData) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (amount != other.amount) return false
        return true
    }

    /**
     * Folds the three field hashes with multiplier 31, in the same order in which equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + subtitle.hashCode()
        result = result * 31 + amount.hashCode()
        return result
    }

    override fun toString(): String =
        "DiscountInfoTitleUiData(title=$title, subtitle=$subtitle, amount=$amount)"
}
