/*
 * Renders a selected problem as a row with its title and a close icon. The delegate claims only
 * ReviewSelectedProblemUiData items, and each holder forwards a close tap to the shared click
 * callback using that item's own closeClickData.
 */
package ru.belnolor.review_problems.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.review_problems.R
import ru.belnolor.review_problems.databinding.ViewReviewSelectedProblemBinding
import ru.belnolor.review_problems.presentation.data.ReviewSelectedProblemUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewSelectedProblemViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is ReviewSelectedProblemUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.c) {

        /**
         * The binding is created lazily from itemView on first access, so the init block below
         * creates it while the holder is being constructed.
         */
        private val viewBinding: ViewReviewSelectedProblemBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewReviewSelectedProblemBinding.bind(holder.itemView)
        }

        init {
            // Clips children to the container's outline, so nothing draws past its background
            // shape.
            viewBinding.container.clipToOutline = true
        }

        override fun bind(data: UiData) {
            data as ReviewSelectedProblemUiData
            viewBinding.textView.text = data.title
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows, not one it showed before.
            viewBinding.imageView.setThrottledClickListener { invokeClick(data) }
        }

        private fun invokeClick(data: UiData) {
            data as ReviewSelectedProblemUiData
            clickAction.invoke(data.closeClickData)
        }
    }
}
