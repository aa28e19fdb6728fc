/*
 * Draws a thin divider row for ThinDividerUiData by inflating a layout whose outer layout is inset
 * by the item's sidePadding and whose inner divider view is colored. Each holder keeps the last
 * bound item in lastData, which outside code can read but not set. When an item gives no color,
 * the holder uses the surface color resource instead.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.databinding.ViewThinDividerBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ThinDividerViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData) = data is ThinDividerUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_thin_divider) {
        private val viewBinding by viewBinding(ViewThinDividerBinding::bind)
        var lastData: ThinDividerUiData? = null
            private set

        // Used when the item does not specify its own divider color
        private val fallbackColor by lazy {
            // The color is resolved from the parent's context on first use and then cached for the
            // lifetime of the holder.
            resolveColor(parent)
        }

        private fun resolveColor(parent: ViewGroup): Int {
            return ContextCompat.getColor(parent.context, R.color.surface)
        }

        override fun bind(data: UiData) {
            data as ThinDividerUiData
            lastData = data

            with(viewBinding) {
                // Only horizontal padding comes from the item, and vertical padding is reset to
                // zero on each bind.
                layout.setPadding(data.sidePadding, 0, data.sidePadding, 0)
                divider.setBackgroundColor(data.color ?: fallbackColor)
            }
        }
    }
}
