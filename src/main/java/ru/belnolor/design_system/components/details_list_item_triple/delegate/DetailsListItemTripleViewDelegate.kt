/*
 * Lets a recycler adapter render DetailsListItemTripleUiData items: isForItem accepts only that
 * type, createViewHolder inflates the row layout, and bind pushes padding and content into that
 * row.
 */
package ru.belnolor.design_system.components.details_list_item_triple.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateDetailsListItemTripleBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailsListItemTripleViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailsListItemTripleUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_delegate_details_list_item_triple) {

        private val viewBinding by viewBinding(ViewDelegateDetailsListItemTripleBinding::bind)

        override fun bind(data: UiData) {
            // Any other UiData reaching this cast throws ClassCastException.
            data as DetailsListItemTripleUiData
            with(viewBinding) {
                // Padding is set on each bind because holders are reused for other items, which
                // may carry different padding.
                root.applyPadding(data.padding)
                detailsListItemTriple.setData(data.detailsListItemTripleData)
            }
        }
    }
}
