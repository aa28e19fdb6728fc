/*
 * Shows a rating progress bar whose label sits over the progress point and fades in once the bar
 * is laid out. bind stores the data, sets up the bar and label, and registers a global layout
 * listener. The next layout pass calls updateLayout, which needs the measured widths to place the
 * label guideline, then starts the animation and unregisters the listener. The animation fills the
 * bar from zero to the current progress while the label fades in and slides up. Detaching from the
 * window cancels the animation and removes the listener.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.progress_indicator

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.resolveColor
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.RatingHeaderViewPendingProgressIndicatorBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.ProgressIndicatorUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout

internal class RatingPendingProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflateLayout(R.layout.rating_header_view_pending_progress_indicator)
    }

    // In edit mode the binding is created right away, otherwise on first access
    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingPendingProgressIndicator, RatingHeaderViewPendingProgressIndicatorBinding>(
            RatingHeaderViewPendingProgressIndicatorBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingPendingProgressIndicator, RatingHeaderViewPendingProgressIndicatorBinding> { view ->
            RatingHeaderViewPendingProgressIndicatorBinding.bind(view)
        }
    }

    /**
     * Set by bind and null until then; while it is null, updateLayout returns without doing
     * anything.
     */
    private var uiData: ProgressIndicatorUiData? = null
    /**
     * Built on the first animation and reused after that. Detaching sets it to null, so the next
     * animation builds a new one.
     */
    private var animator: ValueAnimator? = null

    /**
     * Kept as one lazy instance so that the listener removed is the same object that bind added.
     */
    private val globalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            updateLayout()
        }
    }

    private fun updateLayout(): Unit = with(viewBinding) {
        val uiData = this@RatingPendingProgressIndicator.uiData ?: return
        // Fraction of the track that the progress fills; for example, 3 of 5 gives 0.6.
        val progressScale = uiData.currentProgress.toFloat() / uiData.maxProgress

        val textWidth = tvRatingProgress.width
        val textHalfWidth = textWidth / 2
        val trackWidth = linearProgressIndicator.width

        // Keep the label centered on the progress but inside the track bounds
        val progressScaleClamped = when {
            // Example: a 200 px track and a 40 px label give bounds of 20/200 = 0.1 and 180/200 =
            // 0.9, so a scale of 0.95 becomes 0.9 and a scale of 0.05 becomes 0.1.
            progressScale > (trackWidth - textHalfWidth) / trackWidth.toFloat() -> {
                (trackWidth - textHalfWidth) / trackWidth.toFloat()
            }
            progressScale < textHalfWidth / trackWidth.toFloat() -> {
                textHalfWidth / trackWidth.toFloat()
            }
            else -> {
                progressScale
            }
        }

        tvRatingProgressGuideline.setGuidelinePercent(progressScaleClamped)

        startFadeInAnimation(uiData.currentProgress)
        // Removed after one pass so later layouts do not restart the animation; each bind
        // registers the listener again.
        removeLayoutListener()
    }

    private fun removeLayoutListener() {
        viewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Stops the animation and drops the listener so neither keeps running on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
        removeLayoutListener()
    }

    /**
     * Returns true only when the bound label text is non-empty. Placing the label and animating
     * wait for the next layout pass, because the widths that updateLayout uses are only known
     * then.
     */
    fun bind(data: ProgressIndicatorUiData): Boolean {
        this.uiData = data
        viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Starts empty so that the animation fills the bar from zero.
        viewBinding.linearProgressIndicator.progress = 0
        // Scaled by 1000 to match the animator, which sets progress to currentProgress times the
        // fraction times 1000, giving finer steps. For example, a max of 5 becomes 5000, and a
        // progress of 3 at half the animation is 1500.
        viewBinding.linearProgressIndicator.max = data.maxProgress * 1_000
        viewBinding.linearProgressIndicator.trackColor = resolveColor(data.trackColor)
        viewBinding.linearProgressIndicator.setIndicatorColor(data.indicatorColor)
        viewBinding.tvRatingProgress.bindText(data.label)
        return !viewBinding.tvRatingProgress.text.isNullOrEmpty()
    }

    /**
     * conditionProgress is used only when no data is bound, and the listener keeps the value from
     * the call that built the animator.
     */
    private fun startFadeInAnimation(conditionProgress: Int) {
        val transitionValue = Dimens.dimen4
        val tvRatingProgress = viewBinding.tvRatingProgress
        val linearProgressIndicator = viewBinding.linearProgressIndicator
        // The animation's base offset is the shifted-down start position set below.
        val translationY = transitionValue.toFloat()

        // The animator and its update listener are created only once; the listener reads the
        // currently bound progress on each frame.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 250L
                addUpdateListener {
                    val alpha = it.animatedValue as Float
                    linearProgressIndicator.progress =
                        ((uiData?.currentProgress ?: conditionProgress) * alpha * 1_000).toInt()
                    tvRatingProgress.alpha = alpha
                    // Moves the label from dimen4 below its place up to zero offset as the
                    // fraction goes from 0 to 1.
                    tvRatingProgress.translationY = translationY - (transitionValue * alpha)
                }
                interpolator = DecelerateInterpolator()
            }
        } else {
            // Cancels a running animation so the start below begins again from the first frame.
            animator?.cancel()
        }
        // Resets the label to hidden and shifted down before each run, matching the animator's
        // first frame.
        viewBinding.tvRatingProgress.alpha = 0f
        viewBinding.tvRatingProgress.translationY = transitionValue.toFloat()
        tvRatingProgress.setVisible(true)
        animator?.start()
    }

    private companion object
}
