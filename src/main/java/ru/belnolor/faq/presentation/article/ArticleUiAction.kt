/*
 * User intents from the article UI, handled by ArticleViewModel: leave or retry loading.
 */
package ru.belnolor.faq.presentation.article

import androidx.compose.runtime.Immutable

@Immutable
internal sealed interface ArticleUiAction {
    data object Back : ArticleUiAction
    data object Reload : ArticleUiAction
}
