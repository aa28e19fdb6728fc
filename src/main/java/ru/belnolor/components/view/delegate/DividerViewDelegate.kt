/*
 * Draws a full-width colored strip in a recycler list for each DividerUiData. The holder builds
 * its row as a bare View in code instead of from a layout. It sets the height and background once
 * in init, so bind has nothing to do.
 */
package ru.belnolor.components.view.delegate

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DividerUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DividerViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DividerUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(View(parent.context)) {

        // This is declared before init so the lazy delegate already exists when init reads it. The
        // pixel height is resolved once per holder.
        private val dividerHeight by lazy(::resolveDividerHeight)

        init {
            itemView.apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dividerHeight
                )
                background = ColorDrawable(
                    ContextCompat.getColor(itemView.context, R.color.n)
                )
            }
        }

        private fun resolveDividerHeight(): Int {
            return itemView.context.resources.getDimensionPixelSize(R.dimen.b)
        }

        // Every divider looks the same, so a reused holder keeps what init set.
        override fun bind(data: UiData) = Unit
    }
}
