/*
 * Renders the placeholder row shown when a search finds nothing: it takes
 * CategoryEmptySearchUiData items and inflates a fixed layout with no data bound.
 */
package ru.belnolor.helpdesk.ui.categories.view

import android.view.ViewGroup
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.presentation.categories.data.CategoryEmptySearchUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Единица для отображения контента, когда нет результатов по поисковому запросу
 */

class CategoryEmptySearchViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CategoryEmptySearchUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * ViewHolder единицы
     *
     * @param parent - родитель
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.d
    ) {
        // Binding does nothing, so every empty-search row looks the same whatever the item holds.
        override fun bind(data: UiData) = Unit
    }
}
