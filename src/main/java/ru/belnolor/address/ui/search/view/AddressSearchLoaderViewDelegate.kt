/*
 * Shows the loading row of the address search list. It claims every AddressSearchLoader item and
 * builds a holder on a fixed layout that shows no per-item data.
 */
package ru.belnolor.address.ui.search.view

import android.view.ViewGroup
import ru.belnolor.address.R
import ru.belnolor.address.presentation.search.data.AddressSearchLoader
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class AddressSearchLoaderViewDelegate : AdapterDelegate {

    /**
     * The match is by type alone, so any AddressSearchLoader instance gets this row whatever it
     * holds.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is AddressSearchLoader
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Because the class is inner, each holder keeps a reference to the delegate that created it.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent, R.layout.d
    ) {
        override fun bind(data: UiData) {
            // The loader item is static, nothing to bind
        }

    }

}
