/*
 * Navigation commands sent from search: go back, or open an article by id.
 */
package ru.belnolor.faq.presentation.search

import androidx.compose.runtime.Immutable

@Immutable
sealed interface SearchCommand {
    data object Back : SearchCommand
    data class OpenArticle(val id: Long) : SearchCommand
}
