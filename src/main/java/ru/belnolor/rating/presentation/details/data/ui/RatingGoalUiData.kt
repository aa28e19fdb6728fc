/*
 * Goal item holding a title, progress data and the goal, all private and set through invoke, which
 * returns the same instance for chaining.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingGoalUiData : UiData {

    /**
     * Reading any of these before invoke throws UninitializedPropertyAccessException, and that
     * includes reads through equals, hashCode and toString.
     */
    private lateinit var title: String

    private lateinit var progressUiData: RatingGoalProgressUiData

    private lateinit var payload: Goal

    // Sets the item's fields and returns the same instance.
    operator fun invoke(
        title: String,
        progressUiData: RatingGoalProgressUiData,
        payload: Goal,
    ): RatingGoalUiData {
        return apply {
            this.title = title
            this.progressUiData = progressUiData
            this.payload = payload
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingGoalUiData) return false
        if (title != other.title) return false
        // This check uses RatingGoalProgressUiData's own equals, so this item's equality depends
        // on how that type compares; hashCode below likewise uses its hashCode.
        if (progressUiData != other.progressUiData) return false
        if (payload != other.payload) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + progressUiData.hashCode()
        result = result * 31 + payload.hashCode()
        return result
    }

    override fun toString(): String =
        "RatingGoalUiData(title=$title, progressUiData=$progressUiData, payload=$payload)"
}
