/*
 * Adapter delegate that claims RentStopLoadingUiData items and inflates one fixed layout for them,
 * with no data binding.
 */
package ru.belnolor.car.ui.stop.view

import android.view.ViewGroup
import ru.belnolor.car.R
import ru.belnolor.car.presentation.stop.data.RentStopLoadingUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RentStopLoaderViewDelegate : AdapterDelegate {

    /**
     * Matches by type alone, so every RentStopLoadingUiData gets this holder whatever its
     * contents.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RentStopLoadingUiData
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.x) {

        /**
         * Binding is empty, so the row shows the inflated layout unchanged.
         */
        override fun bind(uiData: UiData) {
        }

    }

}
