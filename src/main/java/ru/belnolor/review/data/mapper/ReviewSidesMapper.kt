/*
 * Builds a map from review side to its category. The side string of each category DTO selects the
 * key, and the category mapper supplies the value.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.review.data.dto.ReviewCategoryDto
import ru.belnolor.review.domain.entity.ReviewSide

internal class ReviewSidesMapper(private val categoryMapper: ReviewCategoryMapper) {

    fun toSidesMap(categoriesDto: List<ReviewCategoryDto>) =
        categoriesDto.mapNotNull { category ->
            val side = when (category.side) {
                "front" -> ReviewSide.Front
                "back" -> ReviewSide.Back
                "right" -> ReviewSide.Right
                "left" -> ReviewSide.Left
                "inside" -> ReviewSide.Inside
                else -> null
            }
            // Categories with a missing or unknown side are dropped. If two categories share a
            // side, toMap keeps the later one.
            side?.let { it to categoryMapper.toCategory(category) }
        }.toMap()

}
