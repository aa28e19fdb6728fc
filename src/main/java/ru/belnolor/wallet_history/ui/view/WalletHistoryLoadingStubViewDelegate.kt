/*
 * Lets the list adapter render WalletHistoryLoadingStubUIData items. isForItem accepts only that
 * type, and createViewHolder builds a holder from item_wallet_history_loading_stub.
 */
package ru.belnolor.wallet_history.ui.view

import android.view.ViewGroup
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet_history.R
import ru.belnolor.wallet_history.presentation.data.WalletHistoryLoadingStubUIData

class WalletHistoryLoadingStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is WalletHistoryLoadingStubUIData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_wallet_history_loading_stub) {

        /**
         * Binding does nothing, so every stub item shows the layout as inflated.
         */
        override fun bindData(data: UiData) {}
    }
}
