package ru.belnolor.faq.presentation.router.param

import java.io.Serializable

/**
 * Opens one FAQ article: the title shown in the toolbar while it loads, and the article's id.
 */
data class ArticleStartParam(
    val title: String,
    val articleId: String,
) : Serializable
