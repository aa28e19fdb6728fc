/*
 * Adapter delegate that renders a single badge from BadgeBlockUiData. It inflates
 * view_ui_block_badge and passes the badge data to the bind method of the badge view in that
 * layout.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.BadgeBlockUiData
import ru.belnolor.components.databinding.ViewUiBlockBadgeBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class BadgeBlockViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is BadgeBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_ui_block_badge) {

        private val viewBinding by viewBinding(ViewUiBlockBadgeBinding::bind)

        override fun bind(data: UiData) {
            // The cast throws for any other type, and isForItem admits only BadgeBlockUiData.
            data as BadgeBlockUiData
            viewBinding.badge.bind(data.badge)
        }
    }
}
