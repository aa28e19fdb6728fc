/*
 * Shows a review item of problem categories as a horizontal nested list with overscroll turned
 * off. isForItem claims ReviewCategoryProblemsUiData items. Each ViewHolder sets up its
 * RecyclerView once in init, using a ReviewCategoryAdapter that forwards clicks to the clickAction
 * given to the delegate. bind only passes the new category list to that adapter.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewCategoryBinding
import ru.belnolor.review.presentation.review.data.ReviewCategoryProblemsUiData
import ru.belnolor.review.ui.review.adapter.ReviewCategoryAdapter
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewCategoryProblemsViewDelegate(private val clickAction: (Any) -> Unit) : AdapterDelegate {
    override fun isForItem(uiData: UiData) = uiData is ReviewCategoryProblemsUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * As an inner class, the holder can reach the delegate's clickAction when it creates its
     * adapter.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent = parent, layoutId = R.layout.view_review_category) {

        private val viewBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewReviewCategoryBinding.bind(holder.itemView)
        }
        // The adapter is first built in init, when it is assigned to the RecyclerView, and every
        // later bind reuses it.
        private val adapter by lazy { createAdapter() }
        // Yields null if the current layout manager is not a LinearLayoutManager. After init it is
        // the horizontal one set there.
        val linearLayoutManager
            get() = viewBinding.recyclerView.layoutManager as? LinearLayoutManager

        init {
            viewBinding.recyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@ViewHolder.adapter
                disableOverScroll()
            }
        }

        override fun bind(data: UiData) {
            // The cast throws ClassCastException if data is not ReviewCategoryProblemsUiData, the
            // only type isForItem accepts.
            adapter.updateItems((data as ReviewCategoryProblemsUiData).categories)
        }

        private fun createAdapter() = ReviewCategoryAdapter(clickAction)
    }
}
