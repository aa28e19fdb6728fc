/*
 * Turns one additional-description DTO into a list of domain descriptions, choosing the
 * description kind from the DTO's type string.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.common.data.dto.rating.RatingAdditionalDescriptionDto
import ru.belnolor.common.domain.entity.rating.RatingDescription

class RatingDescriptionDtoMapper {

    fun toDescriptions(dto: RatingAdditionalDescriptionDto): List<RatingDescription> {
        return mutableListOf<RatingDescription>().apply {
            // Only "discountRange" and "currentProgress" add an entry, so the list holds zero or
            // one item. A null or any other type leaves it empty, and missing text fields become
            // empty strings.
            when (dto.type) {
                "discountRange" -> add(
                    RatingDescription.Range(
                        title = dto.title.orEmpty(),
                        from = dto.discountFrom.orEmpty(),
                        to = dto.discountTo.orEmpty()
                    )
                )
                "currentProgress" -> add(
                    RatingDescription.Topic(
                        title = dto.title.orEmpty(),
                        text = dto.description.orEmpty()
                    )
                )
            }
        }
    }
}
