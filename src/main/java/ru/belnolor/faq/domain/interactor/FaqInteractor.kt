/*
 * Loads an article or categories by suspending, and reads cached categories without suspending.
 */
package ru.belnolor.faq.domain.interactor

import ru.belnolor.faq.domain.data.Article
import ru.belnolor.faq.domain.data.Category

interface FaqInteractor {

	suspend fun loadArticle(articleId: String): Article

	suspend fun loadCategories(isB2b: Boolean): List<Category>

	fun getCachedCategories(): List<Category>
}
