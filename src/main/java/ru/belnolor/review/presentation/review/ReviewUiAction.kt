package ru.belnolor.review.presentation.review

import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.review.domain.entity.ReviewProblem

/**
 * What a tap on the review list asks for: the support row, or a problem chip of a category.
 */
sealed class ReviewUiAction : UiAction {

    data object Support : ReviewUiAction()

    data class Problem(val problem: ReviewProblem) : ReviewUiAction()
}
