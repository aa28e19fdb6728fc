/*
 * Renders the loading row of the problems list. The delegate claims only ReviewProblemsLoadUiData
 * items and inflates a fixed layout. Its holder binds nothing, so this row looks the same whatever
 * item it is given.
 */
package ru.belnolor.review_problems.ui.view

import android.view.ViewGroup
import ru.belnolor.review_problems.R
import ru.belnolor.review_problems.presentation.data.ReviewProblemsLoadUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewProblemsLoadViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is ReviewProblemsLoadUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.b) {

        override fun bind(data: UiData) = Unit
    }
}
