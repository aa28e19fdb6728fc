/*
 * Actions the article screen reports outward; FaqNavigationHandler turns them into navigation.
 */
package ru.belnolor.faq.presentation.article

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ArticleScreenAction {
    data object Back : ArticleScreenAction
}
