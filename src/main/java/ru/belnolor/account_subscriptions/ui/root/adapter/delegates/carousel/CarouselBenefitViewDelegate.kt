/*
 * Shows a CarouselBenefitUiData item in a RecyclerView. isForItem picks the item by type,
 * createViewHolder builds a holder on the view_delegate_carousel_benefit layout, and bind writes
 * the title text and loads the icon from iconUrl. Holders keep only their view binding, so
 * recycling one for another benefit item needs no reset.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewDelegateCarouselBenefitBinding
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselBenefitUiData
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/** Делегат для отображения [CarouselBenefitUiData]. */
@Deprecated("use SubscriptionCarouselComposeDelegate")
class CarouselBenefitViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CarouselBenefitUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_carousel_benefit) {

        private val viewBinding by viewBinding(ViewDelegateCarouselBenefitBinding::bind)

        override fun bind(data: UiData) = with(viewBinding) {
            // The cast throws ClassCastException for other UiData types and smart-casts data for
            // the two lines below.
            data as CarouselBenefitUiData
            title.bindText(data.title)
            icon.bindIcon(data.iconUrl)
        }
    }
}
