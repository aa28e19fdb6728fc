/*
 * Renders a promo card group as one recycler row. The adapter asks isForItem whether this delegate
 * owns a row, then creates a ViewHolder that inflates the group layout. On bind, the holder
 * applies the item's padding to the root and passes the group data and the click callback to the
 * inner group view.
 */
package ru.belnolor.design_system.components.promo_card_group.delegate

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegatePromoCardGroupBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class PromoCardGroupViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    /**
     * This check must pass before bind runs, because bind casts without checking.
     */
    override fun isForItem(data: UiData): Boolean = data is PromoCardGroupUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_promo_card_group) {

        private val viewBinding: ViewDelegatePromoCardGroupBinding by viewBinding(
            ViewDelegatePromoCardGroupBinding::bind,
        )

        override fun bind(data: UiData): Unit = with(viewBinding) {
            // Padding is set again on every bind, so a reused holder never keeps a previous item's
            // padding.
            root.applyPadding((data as PromoCardGroupUiData).padding)
            promoCardGroup.apply {
                setData(data.promoCardGroupData)
                // The same delegate-level callback is attached on every bind, so every group row
                // reports clicks through one handler.
                setOnClickListener(clickAction)
            }
        }
    }
}
