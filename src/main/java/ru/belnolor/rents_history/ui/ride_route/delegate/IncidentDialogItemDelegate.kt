/*
 * Renders incident dialog rows in a delegate-based list. The delegate claims only
 * IncidentDialogItemUIData items, and its view holder inflates the row layout and hands each item
 * to the layout's itemView for drawing. Taps go to the constructor's clickAction.
 */
package ru.belnolor.rents_history.ui.ride_route.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewIncidentDialogItemDelegateBinding
import ru.belnolor.rents_history.presentation.ride_route.data.IncidentDialogItemUIData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class IncidentDialogItemDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is IncidentDialogItemUIData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.view_incident_dialog_item_delegate
    ) {
        private val viewBinding by viewBinding(ViewIncidentDialogItemDelegateBinding::bind)

        override fun bind(data: UiData) {
            // The cast throws if any other type reaches this holder; isForItem is what keeps other
            // items away.
            with((data as IncidentDialogItemUIData)) {
                viewBinding.itemView.apply {
                    bind(data)
                    // The listener is replaced on every bind, so a recycled holder reports the
                    // item it shows now and not an earlier one.
                    setOnClickListener { onItemClick(data) }
                }
            }
        }

        // An item whose clickData is null still takes taps but never calls clickAction.
        private fun onItemClick(data: UiData) = (data as IncidentDialogItemUIData).clickData?.let {
            clickAction(it)
        }
    }
}
