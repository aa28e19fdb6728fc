/*
 * Shows a loading row in the preview list: the delegate claims CarPreviewLoaderUiData items and
 * inflates a fixed layout whose holder binds nothing.
 */
package ru.belnolor.car.ui.preview.view

import android.view.ViewGroup
import ru.belnolor.car.R
import ru.belnolor.car.presentation.preview.data.CarPreviewLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarPreviewLoaderViewDelegate : AdapterDelegate {

    /**
     * Matching is by type alone, so every CarPreviewLoaderUiData item uses this delegate whatever
     * its contents.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarPreviewLoaderUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_car_preview_loader) {

        // The loader item has no data to show
        override fun bind(data: UiData) {
        }
    }
}
