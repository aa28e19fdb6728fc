/*
 * Shows an OldListItemUiData row by inflating the list item layout and handing the item to the
 * widget's bindListItem together with the click callback given to the delegate.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.databinding.ViewListItemDelegateBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Every holder made by this delegate shares this one callback, since ViewHolder is an inner class
 * and reads it from here.
 */
internal class ListItemViewDelegate(
    private val clickAction: ((ClickData) -> Unit),
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is OldListItemUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.G,
    ) {

        private val viewBinding by viewBinding(ViewListItemDelegateBinding::bind)

        override fun bind(data: UiData) {
            data as OldListItemUiData

            viewBinding.item.bindListItem(data, clickAction)
        }
    }
}
