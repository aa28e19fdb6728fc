/*
 * Draws DialogUiData.Description items as a single text view. isForItem claims only that type and
 * createViewHolder inflates the description layout. Each bind writes the item's text into the
 * view, which replaces whatever a recycled holder showed before. Nothing else is kept between
 * binds.
 */
package ru.belnolor.deli_components.dialog.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_components.R
import ru.belnolor.deli_components.databinding.ViewItemDeliDialogDescriptionBinding
import ru.belnolor.deli_components.dialog.data.DialogUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DescriptionViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DialogUiData.Description

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_item_deli_dialog_description) {

        private val binding by viewBinding(ViewItemDeliDialogDescriptionBinding::bind)

        override fun bind(data: UiData) {
            // Fails with ClassCastException on any other item type, so this relies on isForItem.
            data as DialogUiData.Description
            binding.description.setText(data.text)
        }
    }
}
