/*
 * List item keyed by its own id, carrying a title and a category id.
 */
package ru.belnolor.faq.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class MoreUiData(
    val id: Long,
    val title: String,
    val categoryId: Long
) : UiData {
    override fun getItemKey(): Long = id
}
