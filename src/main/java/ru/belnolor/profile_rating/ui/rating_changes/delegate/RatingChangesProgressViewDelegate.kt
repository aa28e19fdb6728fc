/*
 * Draws a RatingChangesProgressUIData item as a row with a title, a subtitle, a tinted icon and a
 * styled progress bar. bind casts the item and calls bindProgress. bindProgress loads the style's
 * layered drawable, tints its track and fill layers, and sets max and the starting progress. If
 * animation is enabled, animateProgress runs a ValueAnimator that writes each frame into the bar
 * through updateProgress. Each view holder keeps its own animator, so it is created once and
 * reused when the holder is bound again.
 */
package ru.belnolor.profile_rating.ui.rating_changes.delegate

import android.animation.ValueAnimator
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.resolveColor
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingChangesProgressBinding
import ru.belnolor.profile_rating.presentation.rating_changes.data.RatingChangesProgressData
import ru.belnolor.profile_rating.presentation.rating_changes.data.RatingChangesProgressUIData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingChangesProgressViewDelegate: AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingChangesProgressUIData
    }

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup)
        : BaseViewHolder(parent, R.layout.view_delegate_rating_changes_progress) {

        private val viewBinding by viewBinding(ViewDelegateRatingChangesProgressBinding::bind)

        // Created on the first animated bind and reused by later binds of the same holder.
        private var animator: ValueAnimator? = null

        private fun bindProgress(data: RatingChangesProgressData) = with(viewBinding) {
            // The drawable is replaced on every bind, so the style decides the layers. The cast
            // below needs a LayerDrawable with the track at layer 0 and the fill at layer 1.
            progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, data.style.drawableRes)

            val progressDrawable = progressBar.progressDrawable as LayerDrawable
            val progressBackground = progressDrawable.getDrawable(PROGRESS_BAR_BACKGROUND_INDEX)
            // SRC_ATOP keeps each layer's shape and alpha and swaps only its colour. The track
            // colour is resolved through the view, while the fill uses data.style.indicatorColor
            // as given.
            val progress = progressDrawable.getDrawable(PROGRESS_BAR_PROGRESS_INDEX)

            // Задаём цвет фона прогресс-бара
            progressBackground.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                progressBar.resolveColor(data.style.trackColor),
                BlendModeCompat.SRC_ATOP
            )

            // Задаём цвет заполнения прогресс-бара
            progress.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                data.style.indicatorColor,
                BlendModeCompat.SRC_ATOP
            )

            // max is set before progress because ProgressBar clamps progress to max. With
            // animation off, the bar stays at startProgressAnimation, for example 40 of 100.
            progressBar.max = data.maxProgress
            progressBar.progress = data.startProgressAnimation

            if (data.isProgressAnimationEnabled) {
                animateProgress(
                    startProgress = data.startProgressAnimation,
                    currentProgress = data.currentProgress,
                )
            }
        }

        private fun animateProgress(startProgress: Int, currentProgress: Int) = with(viewBinding) {
            // Cancelling the reused animator before start makes it run again from its first value,
            // with no leftover frames.
            if (animator == null) {
                animator = ValueAnimator.ofInt(startProgress, currentProgress).apply {
                    // Waits 250 ms and then animates for 250 ms, slowing down toward the end.
                    startDelay = START_PROGRESS_BAR_ANIMATION_DELAY
                    duration = PROGRESS_BAR_ANIMATION_DURATION
                    // Every animation frame pushes the current animated value into the bar.
                    addUpdateListener { updateProgress(this@with, it) }
                    interpolator = DecelerateInterpolator()
                }
            } else {
                animator?.cancel()
            }

            animator?.start()
        }

        private fun updateProgress(
            viewBinding: ViewDelegateRatingChangesProgressBinding,
            animator: ValueAnimator
        ) {
            val progress = animator.animatedValue as Int
            viewBinding.progressBar.progress = progress
        }

        override fun bind(uiData: UiData) {
            // The cast relies on isForItem having matched this item. Any other UiData would throw
            // here.
            uiData as RatingChangesProgressUIData
            val data = uiData.data

            bindProgress(data)

            with(viewBinding) {
                secondaryText.bindText(data.title)
                primaryText.bindText(data.subtitle)
                image.bindIcon(data.iconUrl)
                // The tint comes from the style colour, so the icon follows the same style as the
                // bar.
                image.imageTintList = image.buildColorStateList(data.style.iconColor)
            }
        }
    }

    private companion object {
        const val START_PROGRESS_BAR_ANIMATION_DELAY = 250L
        const val PROGRESS_BAR_ANIMATION_DURATION = 250L

        /**
         * These indices must match the layer order in every style drawable, or the wrong layer
         * gets tinted.
         */
        const val PROGRESS_BAR_BACKGROUND_INDEX = 0
        const val PROGRESS_BAR_PROGRESS_INDEX = 1
    }
}
