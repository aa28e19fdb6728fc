/*
 * Renders article rows: isForViewType accepts only ArticleUiData, the holder uses the article
 * layout, and bind shows the title and forwards debounced taps to onItemClick.
 */
package ru.belnolor.faq.ui.category.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.components.view.extensions.setDebouncedClickListener
import ru.belnolor.faq.R
import ru.belnolor.faq.databinding.ItemArticleBinding
import ru.belnolor.faq.presentation.data.ArticleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ArticleItemViewDelegate(
    private val onItemClick: (UiData) -> Unit
) : AdapterDelegate {

    override fun isForViewType(uiData: UiData): Boolean = uiData is ArticleUiData

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_article) {
        private val viewBinding: ItemArticleBinding by viewBinding(ItemArticleBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForViewType having matched ArticleUiData; any other type throws
            // ClassCastException here.
            data as ArticleUiData
            viewBinding.titleText.setText(data.title)

            // The listener is replaced on each bind, so a recycled holder reports its current
            // item, not an earlier one.
            itemView.setDebouncedClickListener {
                onItemClick(data)
            }
        }
    }
}
