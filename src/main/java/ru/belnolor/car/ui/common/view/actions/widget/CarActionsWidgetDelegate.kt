/*
 * An adapter delegate that lets a recycler list show car-action rows. It claims every
 * CarActionsUiData item and creates a holder whose item view is a new full-width, wrap-height
 * CarActionsWidget.
 */
package ru.belnolor.car.ui.common.view.actions.widget

import android.view.ViewGroup
import ru.belnolor.car.presentation.common.data.CarActionsUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarActionsWidgetDelegate : AdapterDelegate {

    class ViewHolder(parent: ViewGroup) : TypedViewHolder<CarActionsUiData> (
        CarActionsWidget(parent.context).matchWidthWrapHeight()
    ) {

        override fun bind(data: CarActionsUiData) {
            (itemView as CarActionsWidget).bind(data)
        }
    }

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarActionsUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }
}
