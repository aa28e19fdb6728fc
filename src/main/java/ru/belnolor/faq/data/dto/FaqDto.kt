/*
 * Mirrors two JSON answers for Gson. A categories answer holds categories, each with a position, a
 * title and article stubs of id and title. An article answer holds one full article with its body.
 */
package ru.belnolor.faq.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson DTOs of the FAQ answers; every field may be missing.
 */
data class CategoriesResponse(
    @SerializedName("categories")
    val categories: List<CategoryDto>?,
)

data class CategoryDto(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("position")
    val position: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("articles")
    val articles: List<CategoryArticleDto>?,
)

data class CategoryArticleDto(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("title")
    val title: String?,
)

data class ArticleResponse(
    @SerializedName("article")
    val article: ArticleDto?,
)

/**
 * Unlike CategoryArticleDto, this carries the body text as well as the id and title.
 */
data class ArticleDto(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("body")
    val body: String?,
)
