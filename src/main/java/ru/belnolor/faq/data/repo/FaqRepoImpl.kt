/*
 * Serves FAQ categories and articles from the API. Categories are kept in an in-memory list, and
 * articles are saved as Gson JSON in SharedPreferences keyed by article id. loadCachedArticle
 * fetches and saves an article; loadArticle reads that saved copy only when its own request fails.
 * Categories are fetched once and then returned as copies.
 */
package ru.belnolor.faq.data.repo

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.belnolor.faq.data.api.FaqApi
import ru.belnolor.faq.data.dto.ArticleResponse
import ru.belnolor.faq.data.mapper.ArticleDtoToEntityMapper
import ru.belnolor.faq.data.mapper.CategoryDtoToEntityMapper
import ru.belnolor.faq.domain.data.Article
import ru.belnolor.faq.domain.data.Category
import ru.belnolor.faq.domain.repo.FaqRepo
import timber.log.Timber

internal class FaqRepoImpl(
    private val api: FaqApi,
    private val categoriesMapper: CategoryDtoToEntityMapper,
    private val articleMapper: ArticleDtoToEntityMapper,
    private val prefs: SharedPreferences,
    private val gson: Gson
) : FaqRepo {

    /**
     * Filled only by loadCategories while it holds mutex; it stays empty if the server returned no
     * categories, so the next call fetches again.
     */
    private val cachedCategories = mutableListOf<Category>()

    private val mutex = Mutex()

    private fun readSavedArticle(articleId: String): ArticleResponse? =
        if (prefs.contains(articleId))
            gson.fromJson(prefs.getString(articleId, "{}"), ArticleResponse::class.java)
        else null

    private fun saveArticle(articleId: String, articleResponse: ArticleResponse) {
        prefs.edit {
            putString(articleId, gson.toJson(articleResponse))
        }
    }

    override suspend fun loadArticle(articleId: String): Article {
        // Falls back to the locally saved copy when the request fails
        val response = runCatching { api.loadArticle(articleId) }
            .onFailure { Timber.e(it) }
            .getOrElse { readSavedArticle(articleId) }
        // Throws if neither the network nor the saved copy yields an article, for example when
        // offline with nothing saved for that id.
        return response?.article?.let(articleMapper::mapArticle)
            ?: throw IllegalStateException("Не найдена статья с id=$articleId.")
    }

    override suspend fun loadCategories(isB2b: Boolean): List<Category> {
        // The lock makes concurrent first callers wait for one request instead of each fetching;
        // an API exception leaves the cache empty for the next attempt.
        return mutex.withLock {
            if (cachedCategories.isEmpty()) {
                val categories = api.loadCategories(isB2b)
                    .categories
                    ?.map(categoriesMapper::mapCategory)
                    .orEmpty()
                cachedCategories.clear()
                cachedCategories.addAll(categories)
            }
            cachedCategories.toList()
        }
    }

    override suspend fun loadCachedArticle(articleId: String): Article? {
        val response = api.loadArticle(articleId)
        // Saved before mapping so that loadArticle can fall back to this response later.
        saveArticle(articleId, response)
        return response.article?.let(articleMapper::mapArticle)
    }

    /**
     * Returns an empty list when nothing is loaded yet; reads without the mutex.
     */
    override fun getCachedCategories() = cachedCategories.toList()
}
