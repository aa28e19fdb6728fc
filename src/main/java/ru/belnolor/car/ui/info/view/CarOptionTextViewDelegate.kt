/*
 * Adapter delegate for CarOptionUiData.Text items. It inflates R.layout.l and hands each text item
 * to the widget inside the binding; the delegate only matches the type and forwards it.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarOptionTextDelegateBinding
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarOptionTextViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarOptionUiData.Text
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.l) {

        /**
         * Binding comes from itemView through the delegate, resolved lazily on first access.
         */
        private val viewBinding by viewBinding(ViewCarOptionTextDelegateBinding::bind)

        override fun bind(data: UiData) {
            // Relies on isForItem admitting only Text items; any other UiData makes this cast
            // throw.
            viewBinding.widget.bind(data as CarOptionUiData.Text)
        }
    }
}
