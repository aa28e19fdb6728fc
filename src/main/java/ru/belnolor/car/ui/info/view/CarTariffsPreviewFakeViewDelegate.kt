/*
 * Builds a CarTariffsPreviewFakeView in code for each holder. On bind it applies the item's button
 * style, shows the button, and hides the whole view when the item is not visible.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import ru.belnolor.car.presentation.info.data.CarTariffPreviewFakeUiData
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarTariffsPreviewFakeViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CarTariffPreviewFakeUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(CarTariffsPreviewFakeView(parent.context)) {

        // The cast holds because this holder always creates a CarTariffsPreviewFakeView as its
        // itemView.
        override fun bind(data: UiData) = with(itemView as CarTariffsPreviewFakeView) {
            val fakeUiData = data as CarTariffPreviewFakeUiData
            button.setStyle(fakeUiData.style)
            // Shown on every bind, so a recycled view never keeps a hidden button.
            button.setVisible(true)
            // Hides the whole item view when the item's visible flag is false.
            setGone(!fakeUiData.visible)
        }
    }

}
