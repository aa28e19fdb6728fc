/*
 * Adapter delegate for a CarTariffsLoaderUiData row. It only inflates view_car_tariffs_loader and
 * takes nothing from the item.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import ru.belnolor.car.R
import ru.belnolor.car.presentation.info.data.CarTariffsLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarTariffsLoaderViewDelegate: AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CarTariffsLoaderUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_car_tariffs_loader) {

        // No-op: the loader layout has no item data to show.
        override fun bind(data: UiData) = Unit
    }

}
