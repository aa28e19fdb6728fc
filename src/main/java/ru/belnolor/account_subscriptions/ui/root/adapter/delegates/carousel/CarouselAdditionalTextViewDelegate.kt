/*
 * Shows a CarouselAdditionalTextUiData item in a RecyclerView. isForItem picks the item by type,
 * createViewHolder builds a holder on the view_delegate_carousel_additional_text layout, and bind
 * copies the text into it. Holders keep only their view binding, so any holder can be rebound to
 * any matching item.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewDelegateCarouselAdditionalTextBinding
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselAdditionalTextUiData
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/** Делегат для отображения [CarouselAdditionalTextUiData]. */
@Deprecated("use SubscriptionCarouselComposeDelegate")
class CarouselAdditionalTextViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CarouselAdditionalTextUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_carousel_additional_text) {

        private val viewBinding by viewBinding(ViewDelegateCarouselAdditionalTextBinding::bind)

        override fun bind(data: UiData) = with(viewBinding) {
            // Throws ClassCastException for other UiData types, so bind relies on receiving only
            // items accepted by isForItem.
            data as CarouselAdditionalTextUiData
            text.bindText(data.text)
        }
    }
}
