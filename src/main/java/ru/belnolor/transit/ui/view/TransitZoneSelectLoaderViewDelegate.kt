/*
 * Supplies the list row for the transit zone loader. The adapter uses isForItem to pick this
 * delegate, then createViewHolder inflates a fixed layout that bind leaves unchanged.
 */
package ru.belnolor.transit.ui.view

import android.view.ViewGroup
import ru.belnolor.transit.R
import ru.belnolor.transit.presentation.data.TransitZoneSelectLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TransitZoneSelectLoaderViewDelegate : AdapterDelegate {

    /**
     * The match is by type only, so every loader data item gets this row.
     */
    override fun isForItem(data: UiData): Boolean {
        return data is TransitZoneSelectLoaderUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.b) {

        override fun bind(data: UiData) {
            // The loader item shows a static layout, nothing to bind
        }
    }
}
