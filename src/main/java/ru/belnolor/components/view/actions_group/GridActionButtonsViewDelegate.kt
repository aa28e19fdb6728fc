/*
 * Adapter delegate that shows GridActionButtonsUiData as a nested GridActionsView and forwards its
 * button clicks to the callback given at construction.
 */
package ru.belnolor.components.view.actions_group

import android.view.ViewGroup
import ru.belnolor.components.data.ui.action_button.GridActionButtonsUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Делигейт два-в-ряд кнопок действий
 */
class GridActionButtonsViewDelegate(private val clickAction: (ClickData) -> Unit) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is GridActionButtonsUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent = parent)
    }

    /**
     * An inner class so that bind can reach clickAction; each holder owns one GridActionsView that
     * fills the row width.
     */
    inner class ViewHolder(parent: ViewGroup) :
        TypedViewHolder<GridActionButtonsUiData>(
            GridActionsView(parent.context).matchWidthWrapHeight(),
        ) {

        override fun bind(data: GridActionButtonsUiData) {
            val view = itemView as GridActionsView
            // The padding is stored before the items are submitted, so offsets computed for the
            // new items read it. The listener is set again on every bind, replacing the previous
            // one.
            view.setHorizontalPadding(data.horizontalPadding)
            view.submitItems(data.uiItems)
            view.setOnActionClickListener(clickAction)
        }
    }
}
