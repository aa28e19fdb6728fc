/*
 * Adapter delegate for CarsSellingStubUIData items. isForItem claims those items, and each view
 * holder shows or hides a loader view from the item's loading flag.
 */
package ru.belnolor.cars_selling.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.cars_selling.R
import ru.belnolor.cars_selling.databinding.ViewCarsSellingStubBinding
import ru.belnolor.cars_selling.presentation.data.CarsSellingStubUIData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarsSellingStubViewDelegate : AdapterDelegate {

    /**
     * Only this type is claimed, which keeps the cast in bind valid.
     */
    override fun isForItem(uiData: UiData) = uiData is CarsSellingStubUIData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.a) {

        private val viewBinding: ViewCarsSellingStubBinding by viewBinding(ViewCarsSellingStubBinding::bind)

        override fun bind(data: UiData) {
            // Smart cast: binding any other UiData here would throw ClassCastException.
            data as CarsSellingStubUIData
            viewBinding.loader.setVisible(data.loading)
        }
    }
}
