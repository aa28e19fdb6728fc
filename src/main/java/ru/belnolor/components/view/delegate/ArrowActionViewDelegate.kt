/*
 * Adapter delegate that shows ArrowActionUiData items in a DeliArrowActionView built in code and
 * stretched to the list's width. Each bind sets the caps style, the title and a throttled click
 * listener. That listener forwards the item's own clickData to the callback shared by all holders.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.view.DeliArrowActionView
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ArrowActionViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ArrowActionUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(DeliArrowActionView(parent.context)) {

        /**
         * A view created in code has no layout params of its own, so they are set once here to
         * fill the width and wrap the height.
         */
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        override fun bind(data: UiData) {
            data as ArrowActionUiData
            val view = itemView as DeliArrowActionView
            view.setUiConfig(DeliArrowActionView.UiConfig(allCaps = data.allCaps))
            view.setTitle(data.title)
            // The listener is replaced on every bind, so a recycled holder reports the click data
            // of the item it now shows, not that of an earlier item.
            view.setThrottledClickListener { clickAction(data.clickData) }
        }
    }
}
