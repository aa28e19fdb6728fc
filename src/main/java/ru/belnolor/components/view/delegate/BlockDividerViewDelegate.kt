/*
 * Adapter delegate that renders BlockDividerUiData as a plain View with the block_divider drawable
 * as its background. Its height is taken from the data on each bind.
 */
package ru.belnolor.components.view.delegate

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.BlockDividerUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class BlockDividerViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is BlockDividerUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        View(parent.context).apply {
            background = ContextCompat.getDrawable(
                parent.context,
                R.drawable.block_divider
            )
        }
    ) {
        override fun bind(data: UiData) {
            data as BlockDividerUiData
            // Layout params are replaced on every bind, so a recycled holder takes the new item's
            // height in pixels while staying full width. requestLayout then applies the new size.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, data.height)
            itemView.requestLayout()
        }
    }
}
