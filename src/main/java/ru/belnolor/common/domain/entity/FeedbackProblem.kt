/*
 * Models feedback problem options keyed by id: a titled check, or a comment with empty and filled
 * titles plus editor parameters.
 */
package ru.belnolor.common.domain.entity

sealed class FeedbackProblem(
    open val id: String
) {

    data class Check(
        override val id: String,
        val title: String
    ) : FeedbackProblem(id)

    data class Comment(
        override val id: String,
        val titleEmpty: String,
        val titleFilled: String,
        val writeParams: WriteCommentParams
    ) : FeedbackProblem(id)
}
