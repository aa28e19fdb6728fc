/*
 * Forwards each article-id request to the repository's loadCachedArticle and returns its result
 * unchanged.
 */
package ru.belnolor.faq.data.interactor

import ru.belnolor.faq.domain.interactor.FaqCacheInteractor
import ru.belnolor.faq.domain.repo.FaqRepo

internal class FaqCacheInteractorImpl(
    private val repo: FaqRepo
) : FaqCacheInteractor {

    override suspend fun loadCachedArticle(articleId: String) =
        repo.loadCachedArticle(articleId)
}
