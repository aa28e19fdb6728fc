/*
 * Fills the title row of a discount info block. The title, subtitle and amount from
 * DiscountInfoTitleUiData are written into three text views of view_discount_info_title, for any
 * item that isForItem matches.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setTextOrHide
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDiscountInfoTitleBinding
import ru.belnolor.rating.presentation.details.data.ui.DiscountInfoTitleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DiscountInfoTitleViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DiscountInfoTitleUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_discount_info_title) {
        private val viewBinding: ViewDiscountInfoTitleBinding by viewBinding(ViewDiscountInfoTitleBinding::bind)

        override fun bind(data: UiData) {
            with(viewBinding) {
                // The cast sits inside with but still smart-casts data for the lines below it, and
                // an item of the wrong type throws here.
                data as DiscountInfoTitleUiData
                thirdText.text = data.title
                secondText.text = data.subtitle
                // Only amount goes through setTextOrHide, while title and subtitle are always
                // assigned directly.
                firstText.setTextOrHide(data.amount)
            }
        }
    }
}
