/*
 * Shows a horizontal row of equal-width step segments, one per gallery page, tinted white or
 * platinum as the pager scrolls. setSteps rebuilds the children only when the count changes, and
 * updateStepColors then recolours them from the pager's position and offset. The height is always
 * fixed by onMeasure to a dimension resource.
 */
package ru.belnolor.review.ui.gallery.view

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import review.R
import viewutils.children

internal class ReviewGalleryIndicatorView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Exact height spec from the indicator height dimension, used in place of whatever height the
     * parent requests.
     */
    private val spec4 by lazy {
        View.MeasureSpec.makeMeasureSpec(context.resources.getDimensionPixelSize(R.dimen.review_gallery_indicator_height), View.MeasureSpec.EXACTLY)
    }

    private var stepCount = 0

    private val colorWhite by lazy { ContextCompat.getColor(context, R.color.white) }

    private val colorPlatinum by lazy { ContextCompat.getColor(context, R.color.platinum) }

    private val colorEvaluator by lazy { ArgbEvaluator() }

    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.review_gallery_indicator_divider, null)
    }

    fun setSteps(steps: Int) {
        // Calling again with the same count keeps the existing children and their tints; a count
        // of 0 leaves no children, because 1..0 is an empty range.
        if (steps == stepCount) return

        stepCount = steps
        // With weightSum equal to the count and weight 1f on each child, every segment gets
        // 1/steps of the width, for example a quarter each for 4 steps.
        weightSum = steps.toFloat()

        removeAllViews()

        for (i in 1..steps) {
            StepDot(context).apply {
                layoutParams = LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT,
                    1f
                )
            }.also(::addView)
        }
    }

    @SuppressLint("RestrictedApi")
    fun updateStepColors(position: Int, positionOffset: Float) {
        // ArgbEvaluator returns Any, hence the Int casts; at offset 0 the left colour is white and
        // the right is platinum, at 1 they swap, and at 0.5 both are the midpoint blend.
        val leftColor = colorEvaluator.evaluate(positionOffset, colorWhite, colorPlatinum) as Int
        val rightColor = colorEvaluator.evaluate(positionOffset, colorPlatinum, colorWhite) as Int

        // Only the segments at position - 1 and position get the blended colours, and every other
        // segment is platinum; children that are not AppCompatImageView are skipped.
        children.forEachIndexed { i, view ->
            (view as? AppCompatImageView)?.supportBackgroundTintList = ColorStateList.valueOf(
                when (i) {
                    position - 1 -> leftColor
                    position -> rightColor
                    else -> colorPlatinum
                }
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, spec4)

    /**
     * Single segment whose look comes entirely from its background drawable, which
     * updateStepColors tints.
     */
    inner class StepDot(
        context: Context,
        attrs: AttributeSet? = null,
    ) : AppCompatImageView(context, attrs) {

        init {
            setBackgroundResource(R.drawable.review_gallery_indicator_step)
        }
    }
}
