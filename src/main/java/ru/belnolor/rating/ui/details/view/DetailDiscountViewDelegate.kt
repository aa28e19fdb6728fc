/*
 * Shows a discount line. The delegate takes DetailDiscountUiData items, and its holder writes the
 * item's title into the first text view and its value into the second.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailDiscountBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailDiscountUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailDiscountViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailDiscountUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_discount) {

        private val viewBinding by viewBinding(ViewDetailDiscountBinding::bind)

        override fun bind(data: UiData) {
            with(viewBinding) {
                // Smart-casts data for the block. bind must only get items that isForItem
                // accepted, or the cast throws ClassCastException.
                data as DetailDiscountUiData

                firstText.text = data.title
                secondText.text = data.value
            }
        }
    }

}
