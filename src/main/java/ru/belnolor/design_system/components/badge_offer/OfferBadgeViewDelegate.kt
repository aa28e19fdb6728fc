/*
 * Adapter delegate that claims OfferBadgeUiData items. It creates holders from
 * view_delegate_offer_badge and, on bind, passes the wrapped OfferBadgeData to the layout's badge
 * view, which sets all the content.
 */
package ru.belnolor.design_system.components.badge_offer

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateOfferBadgeBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class OfferBadgeViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is OfferBadgeUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_delegate_offer_badge) {

        // Obtained through the view-binding delegate from the holder's item view, not inflated
        // again here.
        private val viewBinding: ViewDelegateOfferBadgeBinding by viewBinding(ViewDelegateOfferBadgeBinding::bind)

        override fun bind(data: UiData) {
            // Safe only because isForItem routes OfferBadgeUiData items here.
            val item = data as OfferBadgeUiData

            // All icon, title and tint handling happens inside the badge's own bind.
            viewBinding.badge.bind(item.data)
        }
    }
}
