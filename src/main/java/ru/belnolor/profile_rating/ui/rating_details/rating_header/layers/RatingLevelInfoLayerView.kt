/*
 * Shows the level info layer of the rating header: one level's texts, a background colour and a
 * progress guideline, inside animationLayout. bindLevel fills the views. The transition methods
 * work as in the base header layer, except in two ways. setTransitionImmediately skips a
 * transition equal to the stored one and resets the updater when it applies a new one.
 * restoreTransition clears the field first, so the same transition is applied again after
 * setTopSpace.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.layers

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.RatingHeaderViewLevelInfoBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingLevelUiData
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.MotionLayoutLayerUpdater
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions.LayerTransition
import ru.belnolor.util.android.extensions.inflateLayout

internal class RatingLevelInfoLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflateLayout(R.layout.rating_header_view_level_info)
    }

    private val viewBinding by viewBinding(RatingHeaderViewLevelInfoBinding::bind)

    private val motionLayoutLayerUpdater by lazy {
        createMotionLayoutLayerUpdater()
    }

    private var transition: LayerTransition? = null

    fun bindLevel(
        level: RatingLevelUiData?,
        isBackgroundEnabled: Boolean,
        progressCurrentRating: Float
    ) {
        // Nothing is bound before the view is attached or for a null level; earlier values stay on
        // screen.
        if (!isAttachedToWindow || level == null) return
        // When the background is enabled but the level has no colour, 0 is used; when it is
        // disabled, 0 is always used. In both cases setBackgroundColor(0) makes the container
        // transparent.
        val backgroundColor = if (isBackgroundEnabled) level.backgroundColor ?: 0 else 0
        viewBinding.apply {
            progressNextLevelTextView.bindText(level.title, false)
            pointsTextView.bindText(level.subtitle, false)
            levelTextView.bindText(level.rangeFromValue, false)
            nextLevelTextView.bindText(level.rangeToValue, false)
            progressValueTextView.bindText(level.titleLarge, false)
            progressZeroTextView.bindText(level.subtitleLarge, false)
            frameContainer.setBackgroundColor(backgroundColor)
            // progressCurrentRating is a fraction of the parent; for example 0.5 puts the
            // guideline in the middle.
            guideline.setGuidelinePercent(progressCurrentRating)
        }
    }

    /**
     * The start transition is applied first, or kept if it is already stored. The updater then
     * receives a block that switches to the end transition.
     */
    fun animateTransition(startTransition: LayerTransition, endTransition: LayerTransition) {
        setTransitionImmediately(startTransition)
        motionLayoutLayerUpdater.animate(viewBinding.animationLayout) {
            applyTransition(endTransition)
        }
    }

    fun setTopSpace(top: Int): Unit = with(viewBinding) {
        // With no stored transition, layerCurrent is used as the start state. The ids are passed
        // in this fixed order.
        val startId = transition?.start ?: R.id.layerCurrent
        val layerIdsSorted = listOf(
            R.id.layerCurrent,
            R.id.textViewCurrentRatingLabel,
            R.id.frameCurrentRatingDot,
            R.id.textViewCurrentRatingValue,
            R.id.textViewLevelLabel,
            R.id.textViewLevelValue,
            R.id.textViewNextLevelLabel,
            R.id.textViewNextLevelValue,
            R.id.layerNext,
            R.id.imageViewNextLevel,
            R.id.textViewNextLevelTitle,
            R.id.textViewNextLevelSubtitle,
            R.id.layerLevelBase,
            R.id.imageViewNextLevelBase,
            R.id.textViewNextLevelTitleBase,
            R.id.textViewNextLevelSubtitleBase,
            R.id.layerLevelMax,
            R.id.imageViewLevelMax,
            R.id.textViewMaxLevelTitle,
            R.id.textViewMaxLevelSubtitle
        )
        motionLayoutLayerUpdater.updateLayers(top, startId, layerIdsSorted, animationLayout) {
            restoreTransition()
        }
    }

    fun setTransitionImmediately(transition: LayerTransition) {
        // A transition equal (==) to the stored one is skipped, so repeated calls keep the current
        // progress and the updater's state.
        if (this.transition == transition) return
        this.transition = transition
        // The updater is reset before a different transition is set.
        motionLayoutLayerUpdater.reset()
        viewBinding.animationLayout.setTransition(transition.start, transition.end)
        viewBinding.animationLayout.progress = 0F
    }

    /**
     * Unlike the base layer, this applies even when no transition is stored.
     */
    fun setTransitionProgress(progress: Float) = with(viewBinding) {
        animationLayout.progress = progress
    }

    private fun createMotionLayoutLayerUpdater(): MotionLayoutLayerUpdater {
        return MotionLayoutLayerUpdater()
    }

    private fun restoreTransition() {
        val current = transition ?: return
        // Clearing the field defeats the equality guard, so the same transition is applied again,
        // with an updater reset and progress back to 0.
        transition = null
        setTransitionImmediately(current)
    }

    private fun applyTransition(transition: LayerTransition) {
        setTransitionImmediately(transition)
    }
}
