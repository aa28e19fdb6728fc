/*
 * Draws the collapsible head item of the review screen and drives its collapse. bind shows the car
 * model as a title, or as a subtitle beside a logo when the logo URL has content. It also writes
 * the car number and binds the toolbar. maxOffset, collapseProgress and applyOffset come from
 * BaseHeadViewHolder. They move the container by translationY within the gap between the actions
 * layout height and the toolbar height, and report how far it has moved.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.components.view.adapter.BaseHeadViewHolder
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewHeadBinding
import ru.belnolor.review.presentation.review.data.ReviewHeadUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.orFalse

class ReviewHeadViewDelegate : AdapterDelegate {
    override fun isForItem(uiData: UiData) = uiData is ReviewHeadUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseHeadViewHolder(parent, layoutId = R.layout.view_review_head) {
        private val binding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewReviewHeadBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            (data as ReviewHeadUiData).apply {
                // orFalse turns a null URL into false, so a missing logo takes the title branch.
                if (headerLogoUrl?.hasContent().orFalse()) {
                    binding.subtitleView.text = carModel
                    binding.subtitleView.setVisible(true)
                    binding.iconView.bindIcon(headerLogoUrl)
                    binding.iconView.setVisible(true)
                    // Each branch sets the visibility of all three views. Title and subtitle are
                    // never shown together, and a recycled holder keeps no visibility from an
                    // earlier item.
                    binding.titleView.setVisible(false)
                } else {
                    binding.titleView.text = carModel
                    binding.titleView.setVisible(true)
                    binding.subtitleView.setVisible(false)
                    binding.iconView.setVisible(false)
                }
                binding.timeView.text = carNumber
                // The container is hidden only when both the number and the model are blank.
                binding.container.setVisible(carNumber.isNotBlank() || carModel.isNotBlank())
                binding.toolbar.bindToolbar(toolbarUiData)
            }
        }

        // Zero or negative when the toolbar is as tall as the actions layout or taller.
        override fun maxOffset(): Int = binding.actionsLayout.height - binding.toolbar.height

        // The divisor is raised to at least 1 to avoid division by zero. For example, translationY
        // 60 with maxOffset 120 gives 0.5, and with maxOffset 0 the value is divided by 1.
        override fun collapseProgress(): Float = binding.container.translationY / maxOffset().coerceAtLeast(1)

        // The offset is capped at maxOffset, so the header never moves further than that
        // distance.
        override fun applyOffset(offset: Int) = setHeaderTranslationY(minOf(offset.toFloat(), maxOffset().toFloat()))
        // Applies the value with no cap, so only calls made through applyOffset are limited to
        // maxOffset.
        fun setHeaderTranslationY(value: Float) {
            binding.container.translationY = value
        }
    }
}
