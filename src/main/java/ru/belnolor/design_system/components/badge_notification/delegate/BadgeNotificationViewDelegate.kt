/*
 * Adapter delegate that claims BadgeNotificationUiData items. Its view holders apply the item's
 * padding to the row root and pass the badge data to the embedded BadgeNotification view.
 */
package ru.belnolor.design_system.components.badge_notification.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateBadgeNotificationBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class BadgeNotificationViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is BadgeNotificationUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.S) {
        private val viewBinding by viewBinding(ViewDelegateBadgeNotificationBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem routing only BadgeNotificationUiData here; any other
            // type throws ClassCastException.
            data as BadgeNotificationUiData

            viewBinding.root.applyPadding(data.padding)
            viewBinding.badgeNotification.setData(data.badgeNotificationData)
        }
    }
}
