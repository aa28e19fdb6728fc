/*
 * Renders more rows: isForViewType accepts only MoreUiData, and bind shows the title and sends
 * debounced taps to the onItemClick callback supplied at construction.
 */
package ru.belnolor.faq.ui.category.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.components.view.extensions.setDebouncedClickListener
import ru.belnolor.faq.R
import ru.belnolor.faq.databinding.ItemMoreBinding
import ru.belnolor.faq.presentation.data.MoreUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class MoreItemViewDelegate(
    private val onItemClick: (UiData) -> Unit
) : AdapterDelegate {

    override fun isForViewType(uiData: UiData): Boolean = uiData is MoreUiData

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_more) {
        private val viewBinding: ItemMoreBinding by viewBinding(ItemMoreBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForViewType having matched MoreUiData; any other type throws
            // ClassCastException here.
            data as MoreUiData

            viewBinding.titleText.setText(data.title)
            // The listener is reassigned on every bind, so a recycled holder passes its newly
            // bound item instead of a stale one.
            itemView.setDebouncedClickListener {
                onItemClick(data)
            }
        }
    }
}
