/*
 * Plain value pairing an article's title with its description text.
 */
package ru.belnolor.faq.presentation.data

data class ArticleUi(val title: String, val description: String)
