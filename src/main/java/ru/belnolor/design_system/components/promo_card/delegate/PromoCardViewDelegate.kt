/*
 * Lets a recycler adapter show promo card rows. isForItem claims only PromoCardUiData, and
 * createViewHolder inflates the promo card row layout. On each bind, the holder applies padding,
 * size modes, content and click handling from the item. Every card shares the single click
 * callback passed to the delegate.
 */
package ru.belnolor.design_system.components.promo_card.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.promo_card.PromoCardWidthMode
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.databinding.ViewDelegatePromoCardBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applySizeModes
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PromoCardViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is PromoCardUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_promo_card) {

        private val viewBinding by viewBinding(ViewDelegatePromoCardBinding::bind)

        override fun bind(uiData: UiData) {
            // The cast relies on isForItem having routed only PromoCardUiData here; any other type
            // throws ClassCastException.
            uiData as PromoCardUiData

            viewBinding.root.applyPadding(uiData.padding)

            // Fix makes the row wrap the card, and Full stretches the row to full width. The card
            // itself then gets widthMode.mode just below.
            viewBinding.root.applySizeModes(
                when (uiData.widthMode) {
                    is PromoCardWidthMode.Fix -> ComponentWidthMode.Wrap
                    is PromoCardWidthMode.Full -> ComponentWidthMode.Full
                },
                heightMode = uiData.heightMode
            )

            viewBinding.promoCard.applySizeModes(uiData.widthMode.mode, uiData.heightMode)
            viewBinding.promoCard.setData(uiData.promoCardData)
            // The listener is set again on every bind, so a recycled holder keeps the delegate's
            // callback.
            viewBinding.promoCard.setOnClickListener(clickAction)
        }

    }

}
