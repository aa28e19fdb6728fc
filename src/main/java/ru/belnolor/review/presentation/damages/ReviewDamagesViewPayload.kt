package ru.belnolor.review.presentation.damages

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.review.domain.entity.ReviewDamagesData

/**
 * The damages sheet's data: loading, the categories with their known damages, or the load error.
 */
data class ReviewDamagesViewPayload(
    val state: ScreenState<ReviewDamagesData>,
) {

    fun withState(state: ScreenState<ReviewDamagesData>) = copy(state = state)
}
