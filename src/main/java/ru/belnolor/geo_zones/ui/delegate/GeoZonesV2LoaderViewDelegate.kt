/*
 * Delegate that renders the geo zone loading row. The adapter asks isForItem to pick it, then it
 * inflates item_geo_zones_loader.
 */
package ru.belnolor.geo_zones.ui.delegate

import android.view.ViewGroup
import ru.belnolor.geo_zones.R
import ru.belnolor.geo_zones.presentation.data.GeoZoneCompletionLoadingUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class GeoZonesV2LoaderViewDelegate : AdapterDelegate {

    /**
     * Matches only GeoZoneCompletionLoadingUiData items, so other rows fall to the other
     * delegates.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is GeoZoneCompletionLoadingUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        TypedViewHolder<GeoZoneCompletionLoadingUiData>(parent, R.layout.item_geo_zones_loader) {

        /**
         * Nothing is bound, so the inflated layout is shown unchanged.
         */
        override fun bind(data: GeoZoneCompletionLoadingUiData) = Unit
    }
}
