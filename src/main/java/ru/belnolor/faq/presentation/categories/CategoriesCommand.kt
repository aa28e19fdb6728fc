/*
 * One-shot navigation commands from the categories screen: go back, open search, or open an
 * article by id.
 */
package ru.belnolor.faq.presentation.categories

import androidx.compose.runtime.Immutable

@Immutable
sealed interface CategoriesCommand {
    data object Back : CategoriesCommand

    data object OpenSearch : CategoriesCommand

    data class OpenArticle(
        val id: Long
    ) : CategoriesCommand
}
