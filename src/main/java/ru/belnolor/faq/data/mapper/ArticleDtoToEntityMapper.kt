/*
 * Converts an article DTO into a domain Article, using -1 for a missing id and empty text for
 * missing title or body.
 */
package ru.belnolor.faq.data.mapper

import ru.belnolor.faq.data.dto.ArticleDto
import ru.belnolor.faq.domain.data.Article

internal class ArticleDtoToEntityMapper {

    fun mapArticle(dto: ArticleDto) = Article(
        id = dto.id ?: -1,
        title = dto.title.orEmpty(),
        body = dto.body.orEmpty()
    )
}
