/*
 * List item pairing a title with a goal, filled in place by invoke; equals and hashCode compare
 * both fields.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.util.android.utils.recycler.UiData

internal class ChangeWithdrawnUiData : UiData {

    /**
     * Unset until invoke runs; reading it earlier, even through equals or toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String
        private set

    lateinit var payload: Goal
        private set

    // Sets the item's fields and returns the same instance.
    operator fun invoke(
        title: String,
        payload: Goal,
    ): ChangeWithdrawnUiData {
        return apply {
            this.title = title
            this.payload = payload
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeWithdrawnUiData) return false
        if (title != other.title) return false
        if (payload != other.payload) return false
        return true
    }

    /**
     * Multiplies the title hash by 31 and adds the goal hash, matching the two fields that equals
     * checks.
     */
    override fun hashCode(): Int = title.hashCode() * 31 + payload.hashCode()

    override fun toString(): String =
        "ChangeWithdrawnUiData(title=$title, payload=$payload)"
}
