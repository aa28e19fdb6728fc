/*
 * Renders the promised-payment stub row in a recycler list: the delegate claims only
 * PromisedPaymentStubUiData items, its holder inflates view_promised_payment_stub, and binding
 * toggles the stub view from the item's loader flag.
 */
package ru.belnolor.wallet.ui.promised_payment

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.R
import ru.belnolor.wallet.databinding.ViewPromisedPaymentStubBinding
import ru.belnolor.wallet.presentation.promised_payment.data.PromisedPaymentStubUiData

/**
 * Делегат, отображающий заглушку обещанного платежа.
 */
internal class PromisedPaymentStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PromisedPaymentStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    class ViewHolder(parent: ViewGroup) : TypedViewHolder<PromisedPaymentStubUiData>(
        parent,
        R.layout.view_promised_payment_stub
    ) {

        /**
         * The binding comes from a property delegate over the holder's inflated layout, not from a
         * fresh inflate on each bind.
         */
        private val viewBinding by viewBinding(ViewPromisedPaymentStubBinding::bind)

        override fun bind(data: PromisedPaymentStubUiData) = with(viewBinding) {
            // Visibility is reset from data.loader on every bind, so recycled holders never keep
            // an old state.
            stub.setVisible(data.loader)
        }
    }
}
