/*
 * Adapter delegate that lets a delegated RecyclerView adapter show CarTariffStatusUiData as a
 * full-width, wrap-height CarTariffStatusWidget. It picks items by type and forwards each bound
 * item to the widget's bindData.
 */
package ru.belnolor.car.ui.ride.view

import android.view.ViewGroup
import ru.belnolor.car.presentation.ride.data.CarTariffStatusUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarTariffStatusWidgetDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarTariffStatusUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        CarTariffStatusWidget(parent.context).matchWidthWrapHeight()
    ) {

        override fun bind(data: UiData) {
            // The unchecked casts depend on isForItem admitting only CarTariffStatusUiData, and on
            // itemView being the widget created in the constructor.
            val data = data as CarTariffStatusUiData

            (itemView as CarTariffStatusWidget).bindData(data)
        }
    }
}
