/*
 * Adapter delegate that claims only CarsPartnerStubUIData items and creates a holder over
 * item_cars_partner_stub for them.
 */
package ru.belnolor.cars_partner.ui.view

import android.view.ViewGroup
import ru.belnolor.cars_partner.R
import ru.belnolor.cars_partner.presentation.data.CarsPartnerStubUIData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarsPartnerStubViewDelegate : AdapterDelegate {

    /**
     * The type check is the only matching rule, so every stub instance lands here.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is CarsPartnerStubUIData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * As an inner class, each holder keeps a reference to its delegate.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_cars_partner_stub) {
        override fun bind(data: UiData) {
            // Static stub layout, nothing to bind
        }
    }
}
