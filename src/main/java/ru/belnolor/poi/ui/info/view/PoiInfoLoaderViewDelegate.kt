/*
 * Renders PoiInfoLoadingUiData items: isForItem picks them out by type, and createViewHolder
 * builds a TypedViewHolder on layout R.layout.c.
 */
package ru.belnolor.poi.ui.info.view

import android.view.ViewGroup
import ru.belnolor.poi.R
import ru.belnolor.poi.ui.info.data.PoiInfoLoadingUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class PoiInfoLoaderViewDelegate : AdapterDelegate {

    /**
     * This is a type check against the singleton, so the delegate declines any other UiData.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is PoiInfoLoadingUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : TypedViewHolder<UiData>(
        parent,
        R.layout.c,
    ) {
        override fun bind(data: UiData) {

        }
    }
}
