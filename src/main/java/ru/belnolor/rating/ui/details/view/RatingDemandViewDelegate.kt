/*
 * Renders a demand row with a caption, a title, a value text and a progress indicator, all filled
 * from one RatingDemandUiData.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewRatingDemandBinding
import ru.belnolor.rating.presentation.details.data.ui.RatingDemandUiData
import ru.belnolor.util.android.extensions.setupView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RatingDemandViewDelegate : AdapterDelegate {

    override fun accepts(uiData: UiData) = uiData is RatingDemandUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.w) {

        private val viewBinding by viewBinding(ViewRatingDemandBinding::bind)

        init {
            // This runs once when the holder is created, not on each bind, so whatever it sets on
            // itemView stays across recycling.
            itemView.setupView()
        }

        override fun bind(data: UiData) {
            data as RatingDemandUiData
            viewBinding.apply {
                // The caption view takes data.title and the demandTitle view takes data.subTitle.
                demandCaption.setText(data.title)
                demandTitle.setText(data.subTitle)
                demandValue.setText(data.value)
                // Progress is set again on every bind, so a recycled holder shows its current
                // item's value.
                demandProgress.progress = data.progress
            }
        }
    }
}
