/*
 * Immutable snapshot rendered by the article screen; ArticleViewModel replaces it via copy.
 */
package ru.belnolor.faq.presentation.state

import ru.belnolor.faq.presentation.data.ArticleUi

data class ArticleViewState(
    val title: String,
    val isB2b: Boolean,
    val loading: Boolean,
    val articleUi: ArticleUi
)
