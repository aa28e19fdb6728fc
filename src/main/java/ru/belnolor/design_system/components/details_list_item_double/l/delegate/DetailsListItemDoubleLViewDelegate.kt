/*
 * Lets a recycler adapter show DetailsListItemDoubleLUiData rows: isForItem picks the matching
 * items, createViewHolder builds a holder for the row layout, and bind pushes padding and data
 * into the nested component.
 */
package ru.belnolor.design_system.components.details_list_item_double.l.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateDetailsListItemDoubleLBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailsListItemDoubleLViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DetailsListItemDoubleLUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.d0) {

        private val viewBinding by viewBinding(ViewDelegateDetailsListItemDoubleLBinding::bind)

        override fun bind(data: UiData) {
            // The cast is unchecked, so bind relies on being called only for items that isForItem
            // accepted; any other UiData throws ClassCastException.
            data as DetailsListItemDoubleLUiData

            // Padding is applied on every bind, so a recycled holder takes the new item's padding
            // instead of keeping the previous one.
            viewBinding.root.applyPadding(data.padding)
            viewBinding.detailsListItemDoubleL.setData(data.detailsListItemDoubleData)
        }

    }
}
