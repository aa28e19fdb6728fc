/*
 * A list delegate for FixAddressSelectLoaderUiData. isForItem selects it by type, and
 * createViewHolder inflates item_fix_address_select_loader for the row.
 */
package ru.belnolor.fix.ui.old.view

import android.view.ViewGroup
import ru.belnolor.fix.R
import ru.belnolor.fix.presentation.old.data.FixAddressSelectLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated(
    message = "Feature is removed from app.",
)
class FixAddressSelectLoaderViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is FixAddressSelectLoaderUiData
    }

    override fun createViewHolder(
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.item_fix_address_select_loader) {

        /**
         * Left empty, so the row shows only its static layout and ignores the item's data.
         */
        override fun bind(uiData: UiData) {
        }
    }
}
