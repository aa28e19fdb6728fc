package ru.belnolor.faq.presentation.categories

import androidx.compose.runtime.Immutable

/**
 * What the categories screen asks of the FAQ flow: leave it, open search, or open an article.
 */
@Immutable
sealed interface CategoriesScreenAction {
    data object Back : CategoriesScreenAction

    data object Search : CategoriesScreenAction

    data class Article(val articleId: String) : CategoriesScreenAction
}
