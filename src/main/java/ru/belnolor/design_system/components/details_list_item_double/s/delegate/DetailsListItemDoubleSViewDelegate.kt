/*
 * An adapter delegate that claims DetailsListItemDoubleSUiData items and renders them with a
 * holder wrapping the DetailsListItemDoubleS component. isForItem selects the items,
 * createViewHolder inflates the row, and bind applies the padding and then passes the row data to
 * the component.
 */
package ru.belnolor.design_system.components.details_list_item_double.s.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateDetailsListItemDoubleSBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailsListItemDoubleSViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is DetailsListItemDoubleSUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_details_list_item_double_s) {

        private val viewBinding by viewBinding(ViewDelegateDetailsListItemDoubleSBinding::bind)

        override fun bind(data: UiData) {
            // The cast holds because isForItem accepts only this type; any other UiData reaching
            // bind would throw ClassCastException.
            data as DetailsListItemDoubleSUiData

            viewBinding.root.applyPadding(data.padding)
            viewBinding.detailsListItemDoubleS.setData(data.detailsListItemDoubleData)
        }
    }
}
