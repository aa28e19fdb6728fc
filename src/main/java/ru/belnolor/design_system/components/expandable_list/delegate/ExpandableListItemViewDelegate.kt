/*
 * Supplies the rows of the inner expandable list. It claims ExpandableListUIData.Item entries,
 * inflates the row layout and fills the ExpandableListItemView with the item. It then wires the
 * row's click to the listeners handed down by the adapter.
 */
package ru.belnolor.design_system.components.expandable_list.delegate

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData
import ru.belnolor.design_system.databinding.ViewDelegateExpandableListItemBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ExpandableListItemViewDelegate(
    val onItemClickListeners: List<(View, position: Int) -> Unit>,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is ExpandableListUIData.Item

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        private val parent: ViewGroup,
    ): BaseViewHolder(parent, R.layout.i0) {

        private val viewBinding by viewBinding(ViewDelegateExpandableListItemBinding::bind)

        override fun bind(data: UiData) {
            // The cast holds because isForItem sends only Item data to this holder; any other data
            // would throw ClassCastException.
            data as ExpandableListUIData.Item

            with(viewBinding) {
                expandableListItemView.setData(data)
                // The click listener is set again on each bind. layoutPosition is read when the
                // click happens, so each listener, called in list order, gets the row's current
                // position.
                expandableListItemView.setOnClickListener { view ->
                    onItemClickListeners.map { onClick ->
                        onClick(view, layoutPosition)
                    }
                }
            }
        }
    }
}
