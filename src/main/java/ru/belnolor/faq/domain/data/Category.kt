/*
 * Holds a category with its ordering position, title and article summaries.
 */
package ru.belnolor.faq.domain.data

data class Category(
    val id: Long,
    val position: Int,
    val title: String,
    val articles: List<CategoryArticle>
)
