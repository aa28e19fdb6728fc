/*
 * Recycler delegate for the activation-pending loader row. It claims only
 * ActivationPendingLoaderUiData items and inflates item_activation_pending_loader for them.
 */
package ru.belnolor.registration.ui.activation_pending.view

import android.view.ViewGroup

import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.activation_pending.data.ActivationPendingLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ActivationPendingLoaderViewDelegate : AdapterDelegate {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ActivationPendingLoaderUiData
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.item_activation_pending_loader) {

        /**
         * The row is static, so the item's data is ignored and the layout is shown as inflated.
         */
        override fun bind(data: UiData) {
            // do nothing
        }

    }

}
