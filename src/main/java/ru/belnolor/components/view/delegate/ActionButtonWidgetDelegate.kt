/*
 * Adapter delegate that claims ActionButtonWidgetUiData items and shows each in an
 * ActionButtonWidget that matches the parent's width and wraps its height. The click callback
 * given to the delegate is shared by every holder it creates and is handed to the widget on each
 * bind.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.components.view.widget.ActionButtonWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ActionButtonWidgetDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ActionButtonWidgetUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        ActionButtonWidget(parent.context).matchWidthWrapHeight()
    ) {

        /**
         * Holds the item last bound to this holder and is null until the first bind. Only bind
         * writes it, so outside code can read it but never replace it.
         */
        var boundData: ActionButtonWidgetUiData? = null
            private set

        override fun bind(data: UiData) {
            data as ActionButtonWidgetUiData
            this.boundData = data

            val widget = itemView as ActionButtonWidget
            // Only the side padding comes from the data, and top and bottom are reset to zero on
            // every bind.
            widget.setPadding(data.sidePadding, 0, data.sidePadding, 0)
            widget.setData(data, clickAction)
        }
    }
}
