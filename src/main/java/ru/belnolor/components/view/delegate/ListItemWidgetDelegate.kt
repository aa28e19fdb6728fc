/*
 * Shows a ListItemBlockUiData row with a ListItemWidget built in code rather than inflated from a
 * layout, sized to the list's width and to its own content height, and binds it with the
 * delegate's click callback.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.components.view.widget.ListItemWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ListItemWidgetDelegate(
    private val clickAction: ((ClickData) -> Unit),
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is ListItemBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : TypedViewHolder<ListItemBlockUiData>(
        ListItemWidget(
            context = parent.context,
        ).matchWidthWrapHeight(),
    ) {

        // The itemView cast holds because the constructor always passes a ListItemWidget;
        // TypedViewHolder hands in data already typed, so no cast of data is needed.
        override fun bind(data: ListItemBlockUiData) {
            (itemView as ListItemWidget).bind(data, clickAction)
        }
    }
}
