/*
 * User actions on the search screen: going back, picking an article, typing search text, clearing
 * it.
 */
package ru.belnolor.faq.presentation.search

import androidx.compose.runtime.Immutable

@Immutable
sealed interface SearchUiAction {
    data object Back : SearchUiAction
    data class Article(val id: Long,val title:String) : SearchUiAction

    data class SearchText(val text: String) : SearchUiAction
    data object ClearSearchedText : SearchUiAction
}
