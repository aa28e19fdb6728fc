/*
 * User actions that the categories screen sends to its view model. Article carries both the id,
 * used for navigation, and the title, used for analytics.
 */
package ru.belnolor.faq.presentation.categories

import androidx.compose.runtime.Immutable

@Immutable
sealed interface CategoriesUiAction {
    data object Back : CategoriesUiAction

    data object Reload : CategoriesUiAction

    data object Search : CategoriesUiAction

    data class Article(
        val id: Long,
        val title: String
    ) : CategoriesUiAction
}
