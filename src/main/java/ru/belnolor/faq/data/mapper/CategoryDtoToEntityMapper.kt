/*
 * Converts a category DTO and its nested articles into a domain Category, filling absent fields
 * with defaults.
 */
package ru.belnolor.faq.data.mapper

import ru.belnolor.faq.data.dto.CategoryDto
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.domain.data.CategoryArticle
import ru.belnolor.util.extensions.orZeroInt

internal class CategoryDtoToEntityMapper {

    fun mapCategory(dto: CategoryDto) = Category(
        id = dto.id ?: -1,
        position = dto.position.orZeroInt(),
        title = dto.title.orEmpty(),
        articles = dto.articles.orEmpty().map {
            // A null article list maps to an empty one; each entry gets -1 for a missing id.
            CategoryArticle(
                id = it.id ?: -1,
                title = it.title.orEmpty()
            )
        }
    )
}
