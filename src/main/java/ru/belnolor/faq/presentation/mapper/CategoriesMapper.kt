/*
 * Converts domain categories and their articles into FAQ block UI data. mapArticle and
 * mapCategories both go through the private helpers, so an article is built the same way whether
 * it is mapped alone or inside a category. Each category becomes one block with a header and its
 * articles in their original order, and an empty input list gives an empty result.
 */
package ru.belnolor.faq.presentation.mapper

import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.domain.data.CategoryArticle
import ru.belnolor.faq.ui.common.faq_block.FaqBlockUiData

class CategoriesMapper {

    private fun toArticleUi(article: CategoryArticle): FaqBlockUiData.Article {
        return FaqBlockUiData.Article(
            id = article.id,
            title = article.title
        )
    }

    private fun toCategoryUi(category: Category): FaqBlockUiData {
        val uiCategory = FaqBlockUiData.Category(
            id = category.id,
            title = category.title
        )
        val uiArticles = category.articles.map { toArticleUi(it) }
        return FaqBlockUiData(
            category = uiCategory,
            articles = uiArticles
        )
    }

    fun mapArticle(article: CategoryArticle): FaqBlockUiData.Article {
        return toArticleUi(article)
    }

    fun mapCategories(categories: List<Category>): List<FaqBlockUiData> {
        return categories.map {
            toCategoryUi(it)
        }
    }

}
