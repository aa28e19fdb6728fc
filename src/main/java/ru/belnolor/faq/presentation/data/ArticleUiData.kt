/*
 * Recycler list item for an article, keyed by its id through getItemKey.
 */
package ru.belnolor.faq.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class ArticleUiData(
    val id: Long,
    val title: CharSequence,
    val categoryTitle: String
) : UiData {

    override fun getItemKey(): Long = id
}
