/*
 * Shows one step of a sequence. The delegate takes DetailStepUiData items. Its holder sets the
 * title and text views and passes the item's type and fillPercent to progressView in
 * view_detail_step.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailStepBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailStepUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailStepViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailStepUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_step) {

        private val viewBinding by viewBinding(ViewDetailStepBinding::bind)

        override fun bind(data: UiData) {
            with(viewBinding) {
                data as DetailStepUiData

                secondText.text = data.text
                firstText.text = data.title
                // Type and fill are set together on each bind, so a recycled progressView never
                // shows one item's type with another item's fill.
                progressView.type = data.type
                progressView.fillPercent = data.fillPercent
            }
        }
    }

}
