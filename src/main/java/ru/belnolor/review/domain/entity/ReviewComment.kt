/*
 * Comment review entry whose data string comes by either Select or Type; only Select comments are
 * de-duplicated when counting.
 */
package ru.belnolor.review.domain.entity

import java.io.Serializable

data class ReviewComment(
    override val problemId: String,
    override val title: String,
    override val isFromSuggestions: Boolean,
    override val order: Long,
    override val uploaded: Boolean,
    val data: String,
    val method: Method
) : CommonReview(
    problemId, title, isFromSuggestions, order, uploaded
) {

    /**
     * Joins problem id and data with no separator.
     */
    val dataKey: String
        get() = problemId + data

    sealed class Method : Serializable {
        object Select : Method()
        object Type : Method()
    }
}
