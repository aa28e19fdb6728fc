/*
 * One-shot commands the article view model emits; Back is the only one.
 */
package ru.belnolor.faq.presentation.article

import androidx.compose.runtime.Immutable

@Immutable
internal sealed interface ArticleCommand {
    data object Back : ArticleCommand
}
