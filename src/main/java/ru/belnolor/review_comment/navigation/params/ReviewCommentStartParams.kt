/*
 * Serializable start arguments: the review problem plus its existing comment, or null if none.
 */
package ru.belnolor.review_comment.navigation.params

import java.io.Serializable

import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.entity.ReviewProblem

data class ReviewCommentStartParams(
    val comment: ReviewComment?,
    val problem: ReviewProblem,
) : Serializable
