/*
 * Converts a category DTO into a domain category, replacing a null id, title or problem list with
 * an empty value.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.review.data.dto.ReviewCategoryDto
import ru.belnolor.review.domain.entity.ReviewCategory

internal class ReviewCategoryMapper(
    private val problemMapper: ReviewProblemMapper
) {

    fun toCategory(dto: ReviewCategoryDto) = ReviewCategory(
        id = dto.id.orEmpty(),
        title = dto.title.orEmpty(),
        problems = dto.problems?.mapNotNull {
            // Problems whose format type the problem mapper does not recognise come back null and
            // are dropped.
            problemMapper.toProblem(dto = it, isFromSuggestions = false)
        }.orEmpty()
    )

}
