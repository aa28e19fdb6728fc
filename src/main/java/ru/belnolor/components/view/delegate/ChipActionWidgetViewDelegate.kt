/*
 * Shows chip action blocks in a recycler: isForItem claims ChipActionBlockUiData, each holder owns
 * one ChipActionWidget created without explicit layout params, and bind passes the block to that
 * widget.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.ChipActionBlockUiData
import ru.belnolor.components.view.widget.ChipActionWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ChipActionWidgetViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is ChipActionBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(ChipActionWidget(parent.context)) {

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched, and any other UiData throws
            // ClassCastException.
            data as ChipActionBlockUiData

            with(itemView as ChipActionWidget) {
                bind(data)
            }
        }
    }
}
