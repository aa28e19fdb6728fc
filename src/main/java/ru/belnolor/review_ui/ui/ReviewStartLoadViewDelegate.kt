/*
 * Renders one recycler item for ReviewStartLoadUiData: isForItem selects this delegate by data
 * type, createViewHolder inflates the review_start_load layout, and bind applies the item's
 * horizontal padding.
 */
package ru.belnolor.review_ui.ui

import android.view.ViewGroup
import ru.belnolor.review_ui.R
import ru.belnolor.review_ui.presentation.data.ReviewStartLoadUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewStartLoadViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is ReviewStartLoadUiData

    override fun createViewHolder(parent: ViewGroup): ReviewStartLoadViewDelegate.ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.review_start_load) {

        override fun bind(data: UiData) {
            // The cast assumes the adapter matched this holder through isForItem; any other UiData
            // here throws ClassCastException.
            data as ReviewStartLoadUiData
            // Top and bottom padding are forced to zero, replacing any vertical padding set in the
            // layout.
            itemView.setPadding(data.padding, 0, data.padding, 0)
        }
    }
}
