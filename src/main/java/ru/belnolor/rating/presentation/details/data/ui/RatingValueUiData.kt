/*
 * Rating value item with private current and max floats plus an update-time string, set through
 * invoke, which returns the same instance.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingValueUiData : UiData {

    private var current: Float = 0f

    private var max: Float = 0f

    /**
     * Only this field is lateinit; the floats default to 0f, but equals, hashCode and toString
     * throw if invoke never ran.
     */
    private lateinit var updateTime: String

    // Sets the item's fields and returns the same instance.
    operator fun invoke(
        current: Float,
        max: Float,
        updateTime: String,
    ): RatingValueUiData {
        return apply {
            this.current = current
            this.max = max
            this.updateTime = updateTime
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingValueUiData) return false
        // Float compareTo treats NaN as equal to NaN and 0f as different from -0f, which matches
        // Float hashCode.
        if (current.compareTo(other.current) != 0) return false
        if (max.compareTo(other.max) != 0) return false
        if (updateTime != other.updateTime) return false
        return true
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        result = result * 31 + max.hashCode()
        result = result * 31 + updateTime.hashCode()
        return result
    }

    override fun toString(): String =
        "RatingValueUiData(current=$current, max=$max, updateTime=$updateTime)"
}
