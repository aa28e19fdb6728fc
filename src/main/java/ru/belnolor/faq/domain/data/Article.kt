/*
 * Holds one full article: numeric id, title and body text.
 */
package ru.belnolor.faq.domain.data

data class Article(
    val id: Long,
    val title: String,
    val body: String
)
