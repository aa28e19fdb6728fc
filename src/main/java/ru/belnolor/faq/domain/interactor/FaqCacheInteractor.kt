/*
 * Looks up a cached article by its string id, possibly yielding null.
 */
package ru.belnolor.faq.domain.interactor

import ru.belnolor.faq.domain.data.Article

interface FaqCacheInteractor {

	suspend fun loadCachedArticle(articleId: String): Article?
}
