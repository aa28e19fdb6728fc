/*
 * Adapter delegate for CarOptionUiData.Label items. It inflates R.layout.j and passes each label
 * to the widget inside the binding, which takes care of presenting it; the holder itself keeps no
 * state of its own.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarOptionLabelDelegateBinding
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarOptionLabelViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarOptionUiData.Label
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.j) {

        /**
         * Binding is resolved from itemView through the delegate on first access.
         */
        private val viewBinding by viewBinding(ViewCarOptionLabelDelegateBinding::bind)

        override fun bind(data: UiData) {
            // Relies on isForItem admitting only Label items; any other UiData makes this cast
            // throw.
            viewBinding.widget.bind(data as CarOptionUiData.Label)
        }
    }
}
