/*
 * Renders SpaceUiData items in a RecyclerView as empty Space views: isForItem routes only that
 * type here, and createViewHolder builds a bare Space without inflating a layout, which bind then
 * sizes.
 */
package ru.belnolor.design_system.components.space.delegate

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SpaceViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SpaceUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(Space(parent.context)) {

        override fun bind(data: UiData) {
            data as SpaceUiData
            // Width and height both take data.size, so the gap is square, and the params are
            // replaced on every bind so a recycled holder does not keep an earlier item's size.
            itemView.layoutParams = RecyclerView.LayoutParams(data.size, data.size)
            itemView.requestLayout()
        }
    }

}
