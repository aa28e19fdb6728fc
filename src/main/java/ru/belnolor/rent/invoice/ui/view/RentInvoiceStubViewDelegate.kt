/*
 * Renders a placeholder row in a recycler list. The delegate claims only RentInvoiceStubUiData
 * items and creates holders that inflate view_rent_invoice_stub. On each bind, the holder shows or
 * hides the loader view according to the item's loader flag.
 */
package ru.belnolor.rent.invoice.ui.view

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.LazyViewBindingProperty

import ru.belnolor.rent.invoice.R
import ru.belnolor.rent.invoice.databinding.ViewRentInvoiceStubBinding
import ru.belnolor.rent.invoice.presentation.data.RentInvoiceStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RentInvoiceStubViewDelegate :
    AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is RentInvoiceStubUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_rent_invoice_stub) {

        // The binding is created on first access from the holder's itemView and then reused when
        // the holder is rebound to other items.
        private val viewBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewRentInvoiceStubBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched this item first; any other UiData would
            // throw ClassCastException here.
            val uiData = data as RentInvoiceStubUiData

            viewBinding.loaderView.setVisible(uiData.loader)
        }
    }
}
