/*
 * Maps one problem DTO to a domain problem, or to null when it cannot be mapped.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.review.data.dto.ReviewProblemDto
import ru.belnolor.review.domain.entity.ReviewProblem

interface ReviewProblemMapper {

    fun toProblem(dto: ReviewProblemDto, isFromSuggestions: Boolean): ReviewProblem?

}
