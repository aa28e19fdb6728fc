/*
 * Shows the damage photos of a review as a horizontal list nested inside the review list. The
 * ViewHolder lazily builds its adapter, a PhotoDamagesDecorator and a horizontal
 * LinearLayoutManager, and wires them into the RecyclerView once in init. bind only passes the
 * photoDamages list to the adapter, whose clicks go to the delegate's clickAction.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewListPhotoDamagesBinding
import ru.belnolor.review.presentation.review.data.ReviewListPhotoDamagesUiData
import ru.belnolor.review.ui.review.adapter.ReviewListPhotoDamagesAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewPhotoDamageListViewDelegate(private val clickAction: (Any) -> Unit) : AdapterDelegate {
    override fun isForItem(uiData: UiData) = uiData is ReviewListPhotoDamagesUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_review_list_photo_damages
    ) {

        private val binding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewReviewListPhotoDamagesBinding.bind(holder.itemView)
        }
        // All three are lazy but are forced in init, so each holder creates them exactly once.
        private val adapter by lazy(::createAdapter)
        private val decorator by lazy(::createDecorator)
        private val layoutManager by lazy(::createLayoutManager)

        init {
            with(binding.recyclerView) {
                // With child and padding clipping off, item content can draw outside the
                // RecyclerView bounds and into its padding.
                clipChildren = false
                clipToPadding = false
                adapter = this@ViewHolder.adapter
                layoutManager = this@ViewHolder.layoutManager
                // With nested scrolling off, drags on this inner list do not dispatch nested
                // scroll events to an enclosing scrolling parent.
                isNestedScrollingEnabled = false
                setupDefaults()
                // Added only in init. Adding it on every bind would stack duplicate decorations
                // and multiply the spacing.
                addItemDecoration(decorator)
            }
        }

        override fun bind(data: UiData) {
            val uiData = data as ReviewListPhotoDamagesUiData
            // Only the item list changes per bind; layout manager, decoration and clipping stay as
            // init set them.
            adapter.updateItems(uiData.photoDamages)
        }

        private fun createAdapter() = ReviewListPhotoDamagesAdapter(clickAction)

        private fun createDecorator() = PhotoDamagesDecorator()

        private fun createLayoutManager() = LinearLayoutManager(
            itemView.context, LinearLayoutManager.HORIZONTAL, false
        )
    }
}
