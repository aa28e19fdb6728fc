package ru.belnolor.faq.presentation.search

import androidx.compose.runtime.Immutable

/**
 * What the search screen asks of the FAQ flow: go back, or open a found article.
 */
@Immutable
sealed interface SearchScreenAction {
    data object Back : SearchScreenAction

    data class OpenArticle(val articleId: String) : SearchScreenAction
}
