/*
 * Renders a promo block heading. The delegate claims WalletPromoTitleUiData items, and its
 * ViewHolder over layout R.layout.c writes the item's title into one text view on each bind. It
 * takes no click callback, so nothing in this row calls clickAction.
 */
package ru.belnolor.wallet.ui.common.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.ItemPromoBlockTitleBinding
import ru.belnolor.wallet.presentation.common.data.WalletPromoTitleUiData

class WalletPromoTitleDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is WalletPromoTitleUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.c) {

        private val viewBinding by viewBinding(ItemPromoBlockTitleBinding::bind)

        override fun bind(data: UiData) {
            // This cast is unchecked, so a non-title item would throw ClassCastException here. It
            // relies on isForItem having matched WalletPromoTitleUiData first.
            data as WalletPromoTitleUiData
            bindTitle(data)
        }

        private fun bindTitle(data: WalletPromoTitleUiData) {
            // The title is rebound on every bind, so a recycled holder always shows the current
            // item's text.
            viewBinding.title.bindText(data.title)
        }

    }

}
