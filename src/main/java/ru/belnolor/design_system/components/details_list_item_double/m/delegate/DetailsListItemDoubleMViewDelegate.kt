/*
 * Lets a recycler adapter show DetailsListItemDoubleMUiData rows. isForItem picks the matching
 * items, createViewHolder builds a holder for the row layout, and bind passes padding and data to
 * the nested DetailsListItemDoubleM.
 */
package ru.belnolor.design_system.components.details_list_item_double.m.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateDetailsListItemDoubleMBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailsListItemDoubleMViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DetailsListItemDoubleMUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.e0) {

        private val viewBinding by viewBinding(ViewDelegateDetailsListItemDoubleMBinding::bind)

        override fun bind(data: UiData) {
            // The cast is unchecked, so bind must only get items that isForItem accepted; any
            // other UiData throws ClassCastException.
            data as DetailsListItemDoubleMUiData

            // Padding is set on each bind, so a recycled holder does not keep the last item's
            // padding.
            viewBinding.root.applyPadding(data.padding)
            viewBinding.detailsListItemDoubleM.setData(data.detailsListItemDoubleData)
        }

    }
}
