/*
 * Adapter delegate that matches PaymentMethodsStubUiData items and supplies a holder whose bind
 * does nothing, so every such item shows the same layout.
 */
package ru.belnolor.confirmation.ui.view

import android.view.ViewGroup

import ru.belnolor.confirmation.R
import ru.belnolor.confirmation.presentation.data.PaymentMethodsStubUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PaymentMethodStubViewDelegate : AdapterDelegate {

    /**
     * Only the item's type decides; its content never changes the choice.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PaymentMethodsStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Nested rather than inner, so the holder keeps no reference to the delegate.
     */
    class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.c) {
        // Static layout, nothing to bind
        override fun bind(data: UiData) {}
    }
}
