/*
 * Renders category rows as titles only: isForViewType accepts only CategoryUiData, and bind sets
 * the title without attaching any click listener, unlike the article and more delegates.
 */
package ru.belnolor.faq.ui.category.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.faq.R
import ru.belnolor.faq.databinding.ItemCategoryBinding
import ru.belnolor.faq.presentation.data.CategoryUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CategoryItemViewDelegate : AdapterDelegate {

    override fun isForViewType(uiData: UiData): Boolean = uiData is CategoryUiData

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_category) {

        private val viewBinding: ItemCategoryBinding by viewBinding(ItemCategoryBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForViewType having matched CategoryUiData; any other type
            // throws ClassCastException here.
            data as CategoryUiData
            viewBinding.titleText.setText(data.title)
        }
    }
}
