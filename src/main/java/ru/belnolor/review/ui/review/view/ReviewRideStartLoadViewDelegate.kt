/*
 * Handles ReviewRideStartLoadUiData items in a recycler list. Its holder inflates a fixed layout,
 * and its bind does nothing, so the item's appearance comes only from that layout and none of the
 * item's data is shown.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup
import ru.belnolor.review.R
import ru.belnolor.review.presentation.review.data.ReviewRideStartLoadUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewRideStartLoadViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ReviewRideStartLoadUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.o) {

        override fun bind(uiData: UiData) {
            // no impl
        }
    }
}
