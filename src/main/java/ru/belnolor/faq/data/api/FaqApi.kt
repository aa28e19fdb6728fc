package ru.belnolor.faq.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.belnolor.faq.data.dto.ArticleResponse
import ru.belnolor.faq.data.dto.CategoriesResponse

/**
 * The FAQ: its categories (the business clients' set with isB2b) and single articles.
 */
interface FaqApi {

    @GET("api/v1/faq/categories")
    suspend fun loadCategories(@Query("isB2b") isB2b: Boolean): CategoriesResponse

    @GET("api/v1/faq/articles/{articleId}")
    suspend fun loadArticle(@Path("articleId") articleId: String): ArticleResponse
}
