/*
 * Converts check damages between the domain entity and its DTO. toDto copies each field unchanged.
 * toDamage replaces a null id or title with an empty string, a null flag with false and a null
 * order with zero.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.review.data.dto.ReviewCheckDto
import ru.belnolor.review.domain.entity.ReviewCheckDamage
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroLong

class ReviewCheckDamageMapper {

    fun toDto(comment: ReviewCheckDamage) = ReviewCheckDto(
        problemId = comment.problemId,
        title = comment.title,
        order = comment.order,
        isFromSuggestions = comment.isFromSuggestions,
        uploaded = comment.uploaded
    )

    fun toDamage(dto: ReviewCheckDto) = ReviewCheckDamage(
        problemId = dto.problemId.orEmpty(),
        title = dto.title.orEmpty(),
        isFromSuggestions = dto.isFromSuggestions.orFalse(),
        order = dto.order.orZeroLong(),
        uploaded = dto.uploaded.orFalse()
    )

}
