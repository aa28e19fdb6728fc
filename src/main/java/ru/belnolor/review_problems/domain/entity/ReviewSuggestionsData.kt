/*
 * Holds one suggestions result: a title, a search flag, the comment entry and the problem list.
 */
package ru.belnolor.review_problems.domain.entity

import ru.belnolor.review.domain.entity.ReviewProblem

data class ReviewSuggestionsData(
    val title: String,
    val allowSearch: Boolean,
    val comment: ReviewProblem,
    val problems: List<ReviewProblem>
)
