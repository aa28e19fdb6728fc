/*
 * Shows SwitchItemWidgetUiData items in a recycler list using a SwitchItemWidget built in code
 * rather than inflated from a layout. The holder hands each bound item, together with the
 * delegate's clickAction, to the widget's own bind.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.SwitchItemWidgetUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.components.view.widget.SwitchItemWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SwitchItemWidgetDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(data: UiData) = data is SwitchItemWidgetUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * The widget is stretched to the parent width with wrapped height before it becomes the
     * itemView.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        SwitchItemWidget(parent.context).matchWidthWrapHeight()
    ) {

        override fun bind(data: UiData) {
            data as SwitchItemWidgetUiData
            (itemView as SwitchItemWidget).bind(data, clickAction)
        }
    }
}
