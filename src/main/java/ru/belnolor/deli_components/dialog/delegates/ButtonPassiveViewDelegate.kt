/*
 * Draws DialogUiData.ButtonPassive items as an enabled button that shows the item's title. A tap
 * passes the item's action to the onClick callback given to the constructor. isForItem claims
 * those items, createViewHolder inflates the passive button layout, and bind sets the title and
 * attaches the listener. The inner ViewHolder reaches the callback through the delegate instance.
 */
package ru.belnolor.deli_components.dialog.delegates

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_components.R
import ru.belnolor.deli_components.databinding.ViewItemDeliDialogButtonPassiveBinding
import ru.belnolor.deli_components.dialog.data.DialogUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ButtonPassiveViewDelegate(
    private val onClick: (Any?) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DialogUiData.ButtonPassive

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_item_deli_dialog_button_passive) {

        private val binding by viewBinding(ViewItemDeliDialogButtonPassiveBinding::bind)

        override fun bind(data: UiData) {
            // Fails with ClassCastException on any other item type; this relies on isForItem
            // routing only ButtonPassive here.
            data as DialogUiData.ButtonPassive
            // Set again on every bind because holders are recycled, so a reused button always
            // starts enabled.
            binding.button.isEnabled = true
            binding.button.setData(data.title)
            // Replaced on every bind so that a recycled holder sends the action of its current
            // item, not of an earlier one.
            binding.button.setOnClickListener { onItemClick(this@ButtonPassiveViewDelegate, data, it) }
        }

        private fun onItemClick(
            ref: ButtonPassiveViewDelegate,
            data: UiData,
            view: View,
        ) {
            ref.onClick((data as DialogUiData.ButtonPassive).action)
        }
    }
}
