/*
 * Renders a default promo card in a RecyclerView list. The delegate claims
 * WalletDefaultPromoItemUiData items and creates a ViewHolder over layout R.layout.e. The holder's
 * bind fills in the background, badge, title, subtitle, both icons and the root click from that
 * data. The holder is inner so its click listener can reach the delegate's clickAction, which
 * receives the item's ClickData when the card is tapped.
 */
package ru.belnolor.wallet.ui.common.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.ItemPromoDefaultInfoBinding
import ru.belnolor.wallet.presentation.common.data.WalletDefaultPromoItemUiData

class WalletDefaultPromoItemDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is WalletDefaultPromoItemUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.e) {

        /**
         * The binding is made from the holder's view by the vbpd delegate and reused by every bind
         * call on this holder.
         */
        private val viewBinding by viewBinding(ItemPromoDefaultInfoBinding::bind)

        override fun bind(data: UiData) {
            // This cast is unchecked, so any other UiData type throws ClassCastException here. It
            // relies on isForItem having routed only matching items to this holder, and after it
            // data is smart-cast for the helper calls.
            data as WalletDefaultPromoItemUiData
            bindBackground(data)
            bindBadge(data)
            bindTitle(data)
            bindSubtitle(data)
            bindLeftImage(data)
            bindRightImage(data)
            bindRoot(data)
        }

        private fun bindBackground(data: WalletDefaultPromoItemUiData) = with(viewBinding) {
            root.background = root.buildDrawableForView(data.background)
        }

        /**
         * The badge is shown and filled only when badgeData is non-null. Otherwise it is hidden,
         * so a recycled holder does not keep showing the previous item's badge.
         */
        private fun bindBadge(data: WalletDefaultPromoItemUiData) {
            val badgeData = data.badgeData
            if (badgeData != null) {
                viewBinding.badge.setVisible(true)
                viewBinding.badge.setData(badgeData)
            } else {
                viewBinding.badge.setVisible(false)
            }
        }

        private fun bindTitle(data: WalletDefaultPromoItemUiData) {
            viewBinding.caption.bindText(data.title)
        }

        private fun bindSubtitle(data: WalletDefaultPromoItemUiData) {
            viewBinding.primaryText.bindText(data.subtitle)
        }

        private fun bindLeftImage(data: WalletDefaultPromoItemUiData) {
            viewBinding.leadingIcon.bindIcon(data.imageLeft)
        }

        private fun bindRightImage(data: WalletDefaultPromoItemUiData) {
            viewBinding.trailingIcon.bindIcon(data.imageRight)
        }

        private fun bindRoot(data: WalletDefaultPromoItemUiData) {
            // Clickability follows hasClickData. The listener reads clickData when the tap happens
            // and calls nothing if it is null, even when hasClickData was true.
            viewBinding.root.isClickable = data.hasClickData
            if (data.hasClickData) {
                viewBinding.root.setThrottledClickListener {
                    data.clickData?.let(clickAction::invoke)
                }
            }
        }

    }

}
