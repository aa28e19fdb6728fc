/*
 * Supplies the recycler row for RideMinutesDetailsLoadStubUiData items. The delegate claims those
 * items and inflates a fixed layout, and its holder binds nothing, so every instance renders
 * identically.
 */
package ru.belnolor.rating.ui.ride_minutes.delegate

import android.view.ViewGroup
import ru.belnolor.rating.R
import ru.belnolor.rating.presentation.ride_minutes.data.RideMinutesDetailsLoadStubUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RideMinutesDetailsLoadStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is RideMinutesDetailsLoadStubUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_ride_minutes_details_load_stub) {

        // Left empty because the stub layout has no per-item data to fill.
        override fun bind(data: UiData) {
            // nothing
        }

    }

}
