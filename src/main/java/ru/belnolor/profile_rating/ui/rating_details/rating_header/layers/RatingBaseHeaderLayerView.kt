/*
 * Shows the top layer of the rating header: a badge block plus rating label, value and subtitle
 * texts, all held in a motion layout (animationLayout). setupLayerData picks what is visible and
 * what text is shown for each data state. The transition methods move animationLayout between
 * constraint sets. setTopSpace asks MotionLayoutLayerUpdater to re-lay the listed layers at a new
 * top offset, then re-applies the stored transition. That stored transition is the state these
 * methods share.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.layers

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.RatingHeaderViewBaseLayerHeaderBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.MotionLayoutLayerUpdater
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions.LayerTransition
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

internal class RatingBaseHeaderLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The init block runs before the binding below is declared, so the layout is inflated before
     * any binding lookup.
     */
    init {
        inflateLayout(R.layout.rating_header_view_base_layer_header)
    }

    private val viewBinding by viewBinding(RatingHeaderViewBaseLayerHeaderBinding::bind)

    /**
     * Lazy, so the updater is created on the first animateTransition or setTopSpace call.
     */
    private val motionLayoutLayerUpdater by lazy {
        createMotionLayoutLayerUpdater()
    }

    private var transition: LayerTransition? = null

    fun setupLayerData(data: RatingHeaderUiData): Unit = with(viewBinding) {
        when (data) {
            is RatingHeaderUiData.Pending,
            is RatingHeaderUiData.Calculating,
            is RatingHeaderUiData.Error -> {
                headerContent.setGone()
                tvRatingLabel.setGone()
                tvRatingValue.setGone()
                tvRatingSubtitle.bindText(data.defaultTitle)
            }

            is RatingHeaderUiData.Calculated -> data.apply {
                val badge = currentHeader?.badge
                headerContent.setVisible(badge != null)
                tvTitle.bindText(badge?.title?.toComponentText())
                ivIcon.bindIcon(badge?.icon)
                badge?.backgroundColor?.let {
                    headerContent.backgroundTintList = ColorStateList.valueOf(it.toArgb())
                }
                tvRatingSubtitle.bindText(defaultTitle)
                tvRatingLabel.bindText(currentHeader?.title)
                tvRatingValue.bindText(currentHeader?.subtitle)
            }

            else -> {
                headerContent.setGone()
                tvRatingSubtitle.setGone()
                tvRatingLabel.setGone()
                tvRatingValue.setGone()
            }
        }
    }

    /**
     * The badge background is rebuilt on every attach, with a white fill and inner-radius corners;
     * the tint from setupLayerData colours it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(viewBinding) {
            headerContent.background = buildDrawableForView(
                DrawableParams(R.color.white, corners = DrawableCorners(Corner.innerRadius))
            )
        }
    }

    /**
     * The start transition is applied first at progress 0. The updater then receives a block that
     * switches to the end transition.
     */
    fun animateTransition(startTransition: LayerTransition, endTransition: LayerTransition) {
        setTransitionImmediately(startTransition)
        motionLayoutLayerUpdater.animate(viewBinding.animationLayout) {
            applyTransition(endTransition)
        }
    }

    fun setTopSpace(top: Int): Unit = with(viewBinding) {
        // With no stored transition, layerHeader is used as the start state. The layer ids are
        // passed in this fixed order.
        val startId = transition?.start ?: R.id.layerHeader
        val layerIdsSorted = listOf(
            R.id.layerBase,
            R.id.layerHeader,
            R.id.layerProgress,
            R.id.layerMax
        )
        // Re-applying the stored transition after the re-layout also resets its progress to 0.
        motionLayoutLayerUpdater.updateLayers(top, startId, layerIdsSorted, animationLayout) {
            restoreTransition()
        }
    }

    /**
     * A null clears the stored transition but leaves animationLayout's current transition and
     * progress as they are. A non-null one starts from its start state.
     */
    fun setTransitionImmediately(transition: LayerTransition?) {
        this.transition = transition
        if (transition == null) return
        viewBinding.animationLayout.setTransition(transition.start, transition.end)
        viewBinding.animationLayout.progress = 0F
    }

    /**
     * Ignored while no transition is stored.
     */
    fun setTransitionProgress(progress: Float) = with(viewBinding) {
        if (transition != null) {
            animationLayout.progress = progress
        }
    }

    private fun createMotionLayoutLayerUpdater(): MotionLayoutLayerUpdater {
        return MotionLayoutLayerUpdater()
    }

    /**
     * Does nothing when no transition is stored.
     */
    private fun restoreTransition() {
        transition?.let(::setTransitionImmediately)
    }

    private fun applyTransition(transition: LayerTransition) {
        setTransitionImmediately(transition)
    }
}
