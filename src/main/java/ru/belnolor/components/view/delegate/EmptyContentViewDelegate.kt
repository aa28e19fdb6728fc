/*
 * Renders an EmptyContentUiData row in a recycler list: isForItem claims those items,
 * createViewHolder inflates the layout, and bind copies the item's title and image id onto the
 * content view.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.EmptyContentUiData
import ru.belnolor.components.databinding.ViewEmptyContentDelegateBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class EmptyContentViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is EmptyContentUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.z,
    ) {

        private val viewBinding by viewBinding(ViewEmptyContentDelegateBinding::bind)

        override fun bind(data: UiData) {
            // The unchecked cast relies on the adapter sending here only items that isForItem
            // accepted; any other type throws.
            data as EmptyContentUiData
            viewBinding.content.apply {
                title = data.title
                image = data.imageId
            }
        }
    }
}
