/*
 * Recycler list item for a category, keyed by the category's own id.
 */
package ru.belnolor.faq.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class CategoryUiData(
    val id: Long,
    val title: String
) : UiData {

    override fun getItemKey(): Long = id
}
