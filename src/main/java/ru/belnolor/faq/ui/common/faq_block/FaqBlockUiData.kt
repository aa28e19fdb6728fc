/*
 * Input for FaqBlock: an optional category whose title heads the block, and the articles shown as
 * rows in list order.
 */
package ru.belnolor.faq.ui.common.faq_block

import androidx.compose.runtime.Immutable

@Immutable
data class FaqBlockUiData(
    val category: Category?,
    val articles: List<Article>,
) {
    @Immutable
    data class Category(val id: Long, val title: String)

    @Immutable
    data class Article(val id: Long, val title: String)
}
