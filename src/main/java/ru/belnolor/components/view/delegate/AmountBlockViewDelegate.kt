/*
 * Adapter delegate that renders AmountBlockUiData items by inflating the view_ui_block_amount
 * layout and writing to it through a view binding created on first use.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.AmountBlockUiData
import ru.belnolor.components.databinding.ViewUiBlockAmountBinding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class AmountBlockViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is AmountBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_ui_block_amount) {

        private val viewBinding by viewBinding(ViewUiBlockAmountBinding::bind)

        override fun bind(data: UiData) {
            // The cast throws ClassCastException for any other type, and isForItem admits only
            // AmountBlockUiData to this holder.
            data as AmountBlockUiData
            // The amount goes through fromHtmlString, so it is converted from an HTML string
            // rather than set as raw text.
            viewBinding.amount.text = data.amount.fromHtmlString()
        }
    }
}
