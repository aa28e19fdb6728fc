/*
 * Adapter delegate for the stub row of the payment methods list. It claims only
 * PaymentMethodsStubUiData items and creates holders for the view_payment_method_stub layout. On
 * bind, it sets the loader view's visibility from the item's loader flag.
 */
package ru.belnolor.bank_cards.ui.payment_methods.list

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.bank_cards.R
import ru.belnolor.bank_cards.databinding.ViewPaymentMethodStubBinding
import ru.belnolor.bank_cards.presentation.payment_methods.list.data.PaymentMethodsStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class PaymentMethodsStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PaymentMethodsStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_payment_method_stub) {

        /**
         * The viewBinding delegate binds ViewPaymentMethodStubBinding to the holder's view on
         * first access.
         */
        private val viewBinding: ViewPaymentMethodStubBinding by viewBinding(ViewPaymentMethodStubBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having accepted only PaymentMethodsStubUiData, and any
            // other UiData reaching here throws ClassCastException.
            data as PaymentMethodsStubUiData

            viewBinding.loaderView.setVisible(data.loader)
        }
    }
}
