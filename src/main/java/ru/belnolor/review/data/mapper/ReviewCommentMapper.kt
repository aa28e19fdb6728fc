/*
 * Converts review comments between the domain entity and its DTO, and encodes the comment method
 * as a lower-case string. On the way in, null fields fall back to empty, false or zero.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.review.data.dto.ReviewCommentDto
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroLong

class ReviewCommentMapper {

    fun toDto(comment: ReviewComment) = ReviewCommentDto(
        problemId = comment.problemId,
        title = comment.title,
        isFromSuggestions = comment.isFromSuggestions,
        order = comment.order,
        uploaded = comment.uploaded,
        data = comment.data,
        method = when (comment.method) {
            is ReviewComment.Method.Type -> "type"
            is ReviewComment.Method.Select -> "select"
        },
    )

    fun toComment(dto: ReviewCommentDto) = ReviewComment(
        problemId = dto.problemId.orEmpty(),
        title = dto.title.orEmpty(),
        isFromSuggestions = dto.isFromSuggestions.orFalse(),
        order = dto.order.orZeroLong(),
        uploaded = dto.uploaded.orFalse(),
        data = dto.data.orEmpty(),
        method = when (dto.method) {
            "type" -> ReviewComment.Method.Type
            else -> ReviewComment.Method.Select
        },
    )

}
