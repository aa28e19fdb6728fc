/*
 * Renders a disclaimer row with one text view filled from RatingMissedDisclaimerUiData; the holder
 * keeps no state beyond its binding.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewRatingMissedDisclaimerBinding
import ru.belnolor.rating.presentation.details.data.ui.RatingMissedDisclaimerUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RatingMissedDisclaimerViewDelegate : AdapterDelegate {

    /**
     * Only RatingMissedDisclaimerUiData is claimed, which is the type bind casts to; any other
     * data would make that cast throw.
     */
    override fun accepts(uiData: UiData) = uiData is RatingMissedDisclaimerUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.x) {

        private val viewBinding by viewBinding(ViewRatingMissedDisclaimerBinding::bind)

        override fun bind(data: UiData) {
            data as RatingMissedDisclaimerUiData

            viewBinding.apply {
                // The text is reset on every bind, so nothing from an earlier item stays on a
                // recycled holder.
                text.setText(data.text)
            }
        }
    }
}
