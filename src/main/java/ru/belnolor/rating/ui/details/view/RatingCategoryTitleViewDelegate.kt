/*
 * Renders a category heading row that shows one title from RatingCategoryTitleUiData;
 * RatingSpaceDecorator gives these rows their own top inset.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewRatingCategoryTitleBinding
import ru.belnolor.rating.presentation.details.data.ui.RatingCategoryTitleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RatingCategoryTitleViewDelegate : AdapterDelegate {

    /**
     * Only RatingCategoryTitleUiData is claimed; the cast in bind throws ClassCastException if any
     * other UiData reaches this holder.
     */
    override fun accepts(uiData: UiData) = uiData is RatingCategoryTitleUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.v) {

        // The binding is made from itemView lazily on first use.
        private val viewBinding by viewBinding(ViewRatingCategoryTitleBinding::bind)

        override fun bind(data: UiData) {
            data as RatingCategoryTitleUiData

            with(viewBinding) {
                title.setText(data.title)
            }
        }
    }
}
