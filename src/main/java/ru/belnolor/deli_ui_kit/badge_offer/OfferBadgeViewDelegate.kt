/*
 * Lets a recycler adapter show OfferBadgeUiData items. It claims those items by type, builds
 * holders from the delegate layout, and passes each item's data to the OfferBadge inside.
 */
package ru.belnolor.deli_ui_kit.badge_offer

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewDelegateOfferBadgeBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class OfferBadgeViewDelegate : AdapterDelegate {

    override fun isForViewType(uiData: UiData) = uiData is OfferBadgeUiData

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_offer_badge) {

        private val viewBinding: ViewDelegateOfferBadgeBinding by viewBinding(ViewDelegateOfferBadgeBinding::bind)

        override fun bind(data: UiData) {
            // This cast relies on isForViewType having routed only OfferBadgeUiData here; any
            // other item throws ClassCastException.
            data as OfferBadgeUiData
            viewBinding.badge.bind(data.data)
        }
    }
}
