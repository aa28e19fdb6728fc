/*
 * Delegate for an item that holds several damages, shown as a horizontally scrolling nested list.
 * Each ViewHolder builds its own ReviewMultipleDamagesAdapter with the delegate's clickAction. It
 * attaches that adapter with a horizontal LinearLayoutManager once, at construction. On each bind
 * it only hands the item's damages list to that adapter.
 */
package ru.belnolor.review.ui.damages.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewMultipleDamagesBinding
import ru.belnolor.review.presentation.damages.data.ReviewMultipleDamagesUiData
import ru.belnolor.review.ui.damages.adapter.ReviewMultipleDamagesAdapter
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewMultipleDamagesViewDelegate(
    private val clickAction: (actionId: Any?) -> Unit
) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ReviewMultipleDamagesUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Each call creates a new adapter, so holders never share item lists.
     */
    private fun createAdapter() = ReviewMultipleDamagesAdapter(clickAction)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_review_multiple_damages
    ) {
        private val viewBinding by viewBinding(ViewReviewMultipleDamagesBinding::bind)

        // Lazy, but first read in init, so the adapter exists from construction on and stays the
        // same instance for every later bind.
        private val adapter by lazy { createAdapter() }

        init {
            // With reverseLayout false, the first damage sits at the start edge.
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(
                /* context = */ viewBinding.recyclerView.context,
                /* orientation = */ RecyclerView.HORIZONTAL,
                /* reverseLayout = */ false
            )
            viewBinding.recyclerView.adapter = adapter
        }

        override fun bind(uiData: UiData) {
            // Rebinding a recycled holder replaces the nested items instead of creating a new
            // adapter. The cast relies on isForItem having matched.
            adapter.updateItems((uiData as ReviewMultipleDamagesUiData).damages)
        }
    }
}
