/*
 * Adapter delegate for the CarInfoLoadingUiData singleton: it inflates R.layout.h and binds
 * nothing, because the item carries no data.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import ru.belnolor.car.R
import ru.belnolor.car.ui.info.data.CarInfoLoadingUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarInfoLoaderViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarInfoLoadingUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.h) {

        /**
         * Nothing to bind; the layout is shown exactly as inflated.
         */
        override fun bind(data: UiData) = Unit
    }
}
