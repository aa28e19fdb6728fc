/*
 * Plugs BadgeActionWidget into a recycler adapter: isForItem picks BadgeActionBlockUiData items,
 * createViewHolder wraps a new widget per holder, and bind passes the data to that widget.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.BadgeActionBlockUiData
import ru.belnolor.components.view.widget.BadgeActionWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class BadgeActionWidgetViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is BadgeActionBlockUiData
    }

    /**
     * The parent only supplies the context; the widget is built in code.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(BadgeActionWidget(parent.context)) {

        override fun bind(data: UiData) {
            // Safe cast only because isForItem admits just this type.
            val uiData = data as BadgeActionBlockUiData
            (itemView as BadgeActionWidget).bindData(uiData)
        }
    }

    /**
     * A new widget is built for every holder created.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }
}
