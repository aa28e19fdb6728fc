/*
 * Review entry that adds nothing to the shared fields; toReviewProblem maps it to the Checkbox
 * problem type.
 */
package ru.belnolor.review.domain.entity

data class ReviewCheckDamage(
    override val problemId: String,
    override val title: String,
    override val isFromSuggestions: Boolean,
    override val order: Long,
    override val uploaded: Boolean
) : CommonReview(
    problemId, title, isFromSuggestions, order, uploaded
)
