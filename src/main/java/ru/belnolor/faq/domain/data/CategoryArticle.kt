/*
 * Article summary listed inside a Category, carrying only id and title.
 */
package ru.belnolor.faq.domain.data

data class CategoryArticle(val id: Long, val title: String)
