/*
 * Actions a FAQ block reports to its caller. An article tap carries the article's id and title.
 */
package ru.belnolor.faq.ui.common.faq_block

import androidx.compose.runtime.Immutable

@Immutable
sealed interface FaqBlockAction {
    data class Article(val id: Long, val title: String) : FaqBlockAction
}
