/*
 * Data-source contract: suspending loads for articles and categories, a nullable cached-article
 * lookup, and a synchronous cached-categories getter.
 */
package ru.belnolor.faq.domain.repo

import ru.belnolor.faq.domain.data.Article
import ru.belnolor.faq.domain.data.Category

interface FaqRepo {

	suspend fun loadArticle(articleId: String): Article

	suspend fun loadCategories(isB2b: Boolean): List<Category>

	suspend fun loadCachedArticle(articleId: String): Article?

	fun getCachedCategories(): List<Category>
}
