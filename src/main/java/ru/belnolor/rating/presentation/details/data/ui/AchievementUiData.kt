/*
 * Mutable list item for an achievement, with its fields filled in place by the invoke operator;
 * invoke returns the instance itself, so the item can be built in one expression, and equality,
 * hashing and text all read the three fields.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.rating.domain.entity.Achievement
import ru.belnolor.util.android.utils.recycler.UiData

internal class AchievementUiData : UiData {

    /**
     * Reading any lateinit field before invoke has run throws
     * UninitializedPropertyAccessException, and that includes reads through equals, hashCode or
     * toString.
     */
    lateinit var iconUrl: String
        private set

    lateinit var title: String
        private set

    lateinit var payload: Achievement
        private set

    // Sets the item's fields and returns the same instance.
    operator fun invoke(
        iconUrl: String,
        title: String,
        payload: Achievement,
    ): AchievementUiData {
        return apply {
            this.iconUrl = iconUrl
            this.title = title
            this.payload = payload
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AchievementUiData) return false
        if (iconUrl != other.iconUrl) return false
        if (title != other.title) return false
        if (payload != other.payload) return false
        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = iconUrl.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + payload.hashCode()
        return result
    }

    override fun toString(): String =
        "AchievementUiData(iconUrl=$iconUrl, title=$title, payload=$payload)"
}
