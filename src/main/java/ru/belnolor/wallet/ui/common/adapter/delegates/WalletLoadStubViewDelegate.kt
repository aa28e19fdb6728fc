/*
 * Shows a loading placeholder row. The delegate claims WalletLoadStubUiData items, and its
 * ViewHolder over layout R.layout.g toggles a single loading view from the item's loading flag. It
 * takes no click callback.
 */
package ru.belnolor.wallet.ui.common.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.ViewWalletLoadStubBinding
import ru.belnolor.wallet.presentation.common.data.WalletLoadStubUiData

class WalletLoadStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is WalletLoadStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.g) {

        private val viewBinding by viewBinding(ViewWalletLoadStubBinding::bind)

        override fun bind(data: UiData) {
            // This cast is unchecked and relies on isForItem having matched WalletLoadStubUiData
            // first.
            data as WalletLoadStubUiData
            bindLoading(data)
        }

        private fun bindLoading(data: WalletLoadStubUiData) {
            // Visibility is set from data.loading on every bind, so a recycled holder shows the
            // loading view only while the current item is loading.
            viewBinding.loadingView.setVisible(data.loading)
        }

    }

}
