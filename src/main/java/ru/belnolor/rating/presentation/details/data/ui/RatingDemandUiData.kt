/*
 * Demand row item whose fields are private and set only through invoke, which returns the same
 * instance; other code can reach them only through equals, hashCode and toString.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingDemandUiData : UiData {

    /**
     * The three strings are lateinit and throw if read before invoke, while progressValue starts
     * at 0.
     */
    private lateinit var title: String

    private lateinit var currentValue: String

    private lateinit var requiredValue: String

    private var progressValue: Int = 0

    // Sets the item's fields and returns the same instance.
    operator fun invoke(
        title: String,
        currentValue: String,
        requiredValue: String,
        progressValue: Int,
    ): RatingDemandUiData {
        return apply {
            this.title = title
            this.currentValue = currentValue
            this.requiredValue = requiredValue
            this.progressValue = progressValue
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingDemandUiData) return false
        if (title != other.title) return false
        if (currentValue != other.currentValue) return false
        if (requiredValue != other.requiredValue) return false
        return progressValue == other.progressValue
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + currentValue.hashCode()
        result = result * 31 + requiredValue.hashCode()
        // An Int hashes to its own value, so a progressValue of 40 adds exactly 40 to the
        // accumulated result times 31.
        result = result * 31 + progressValue.hashCode()
        return result
    }

    override fun toString(): String =
        "RatingDemandUiData(title=$title, currentValue=$currentValue, requiredValue=$requiredValue, progressValue=$progressValue)"
}
