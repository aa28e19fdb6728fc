/*
 * Implements FaqInteractor by forwarding each call unchanged to the injected FaqRepo, so results
 * and failures come straight from the repository.
 */
package ru.belnolor.faq.domain.interactor

import ru.belnolor.faq.domain.data.Article
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.domain.repo.FaqRepo

class FaqInteractorImpl(
    private val repo: FaqRepo
) : FaqInteractor {

    override suspend fun loadArticle(articleId: String): Article {
        return repo.loadArticle(articleId)
    }

    override suspend fun loadCategories(isB2b: Boolean): List<Category> {
        return repo.loadCategories(isB2b)
    }

    /**
     * Runs without suspending and delegates to the repository's synchronous getter.
     */
    override fun getCachedCategories(): List<Category> {
        return repo.getCachedCategories()
    }
}
