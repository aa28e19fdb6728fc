/*
 * Shows a DetailTextUiData item in a recycler list as a single text view inflated from
 * view_detail_text.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailTextBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailTextUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailTextViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailTextUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_text) {
        private val viewBinding: ViewDetailTextBinding by viewBinding(ViewDetailTextBinding::bind)

        override fun bind(data: UiData) {
            // This cast smart-casts data for the next line and throws ClassCastException if the
            // adapter binds an item that isForItem did not accept.
            data as DetailTextUiData
            // The text is assigned as is, with no fromHtmlString conversion.
            viewBinding.textView.text = data.text
        }
    }
}
