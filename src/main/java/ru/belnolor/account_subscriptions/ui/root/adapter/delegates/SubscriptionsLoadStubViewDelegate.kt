/*
 * View delegate for the loading placeholder. Its holder inflates view_subscriptions_load_stub and
 * shows or hides the loading indicator according to the item's loading flag.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewSubscriptionsLoadStubBinding
import ru.belnolor.account_subscriptions.presentation.root.data.SubscriptionsLoadStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class SubscriptionsLoadStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is SubscriptionsLoadStubUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_subscriptions_load_stub) {

        private val viewBinding by viewBinding(ViewSubscriptionsLoadStubBinding::bind)

        override fun bind(uiData: UiData) {
            // The unchecked cast relies on isForItem having matched SubscriptionsLoadStubUiData.
            // Any other item type here would throw ClassCastException.
            uiData as SubscriptionsLoadStubUiData

            // Visibility is set from loading on every bind, so a reused holder never keeps an old
            // state.
            viewBinding.loadingView.setVisible(uiData.loading)
        }

    }

}
