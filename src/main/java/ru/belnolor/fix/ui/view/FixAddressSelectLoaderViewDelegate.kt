/*
 * Renders FixAddressSelectLoaderUiData items as the fix_address_select_loader layout. isApplicable
 * lets the adapter pick this delegate by the item's type.
 */
package ru.belnolor.fix.ui.view

import android.view.ViewGroup
import ru.belnolor.fix.R
import ru.belnolor.fix.presentation.data.FixAddressSelectLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class FixAddressSelectLoaderViewDelegate : AdapterDelegate {

    override fun isApplicable(uiData: UiData): Boolean {
        return uiData is FixAddressSelectLoaderUiData
    }

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutResId = R.layout.fix_address_select_loader
    ) {

        // Binding does nothing, so the row's look comes only from the inflated layout and ignores
        // the item's fields.
        override fun bind(data: UiData) = Unit
    }
}
