/*
 * Shows a range description with up to three texts: an optional title, a "from" value that is
 * always shown, and an optional "to" value. isForItem routes DescriptionRangeUiData here, and bind
 * fills the texts and toggles their visibility.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDescriptionRangeBinding
import ru.belnolor.rating.presentation.details.data.ui.DescriptionRangeUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DescriptionRangeViewDelegate : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is DescriptionRangeUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_description_range) {

        private val viewBinding: ViewDescriptionRangeBinding by viewBinding(ViewDescriptionRangeBinding::bind)


        // Visibility is set on every bind because a recycled holder may still have the other state
        // from its previous item.
        override fun bind(data: UiData) {
            with(data as DescriptionRangeUiData) {
                viewBinding.secondText.text = from
                viewBinding.firstText.text = title
                // When title is "" and to is "5", the title text is hidden and the third text
                // shows 5; secondText stays visible even when from is empty.
                viewBinding.firstText.setVisible(title.isNotEmpty())
                viewBinding.thirdText.text = to
                viewBinding.thirdText.setVisible(to.isNotEmpty())
            }
        }
    }
}
