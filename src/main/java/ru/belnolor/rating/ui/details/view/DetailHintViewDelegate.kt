/*
 * Shows a plain hint row. The delegate takes DetailHintUiData items, and its holder copies the
 * item's text into the only text view of view_detail_hint.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailHintBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailHintUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailHintViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailHintUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_hint) {

        private val viewBinding by viewBinding(ViewDetailHintBinding::bind)

        override fun bind(data: UiData) {
            // This cast stands alone rather than inside with(viewBinding). It still smart-casts
            // data for the next line and throws if a non-hint item is bound.
            data as DetailHintUiData

            viewBinding.textView.text = data.text
        }
    }

}
