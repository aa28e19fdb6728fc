/*
 * Draws a row of equal-width step segments with dividers between them, and cross-fades a white
 * highlight from one segment to the next as paging moves on. setSteps rebuilds the children only
 * when the count changes. updateStepColors then tints every image child from an interpolated
 * white/platinum pair. The height is always forced to a fixed dimension, whatever the parent asks.
 * The colours and the evaluator are read lazily on first use.
 */
package ru.belnolor.gallery_ui.ui.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ru.belnolor.gallery_ui.R
import androidx.core.view.children

/**
 * Builds an EXACTLY spec from a dimension resource, so the indicator's height never depends on the
 * parent.
 */
private fun Context.computeHeightSpec(): Int {
    return resources.getDimensionPixelSize(R.dimen.a)
        .let { View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY) }
}

internal class GalleryIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val heightSpec by lazy { context.computeHeightSpec() }

    private val colorWhite: Int by lazy { context.readColorWhite() }
    private val colorPlatinum: Int by lazy { context.readColorPlatinum() }
    private val colorEvaluator by lazy { createArgbEvaluator() }

    /**
     * Last count passed to setSteps; it starts at 0, so a first call with 0 adds nothing.
     */
    private var stepCount: Int = 0

    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.a, null)
    }

    private fun createArgbEvaluator(): ArgbEvaluator {
        return ArgbEvaluator()
    }

    private fun Context.readColorPlatinum(): Int {
        return ContextCompat.getColor(this, R.color.a)
    }

    private fun Context.readColorWhite(): Int {
        return ContextCompat.getColor(this, R.color.b)
    }

    // Cross-fades the highlight from step - 1 to step as offset goes from 0 to 1.
    fun updateStepColors(step: Int, offset: Float) {
        val whiteToPlatinum = colorEvaluator.evaluate(
            offset,
            colorWhite,
            colorPlatinum
        ) as Int

        val platinumToWhite = colorEvaluator.evaluate(
            offset,
            colorPlatinum,
            colorWhite
        ) as Int

        // Example: step 2 with offset 0.25 gives child 1 a colour a quarter of the way from white
        // to platinum and child 2 a quarter of the way from platinum to white, and every other
        // child stays plain platinum. With step 0, index -1 matches nothing, so only child 0
        // fades.
        val colorStates = children.mapIndexed { index, view ->
            val color = when (index) {
                step - 1 -> whiteToPlatinum
                step -> platinumToWhite
                else -> colorPlatinum
            }
            view to ColorStateList.valueOf(color)
        }

        // Children that are not AppCompatImageView are skipped silently.
        for ((view, state) in colorStates) {
            (view as? AppCompatImageView)?.supportBackgroundTintList = state
        }
    }

    /**
     * The parent's height spec is discarded in favour of the fixed one.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun setSteps(steps: Int) {
        // Returning early on an unchanged count keeps the existing children and their current
        // tints.
        if (steps == stepCount) return

        stepCount = steps
        // With weightSum equal to the count and each child weighted 1 at width 0, every segment
        // gets an equal share; for example, 4 steps give each a quarter of the width left after
        // dividers.
        weightSum = steps.toFloat()

        removeAllViews()
        // New children start untinted until updateStepColors runs again.
        repeat(steps) {
            val stepView = StepView(context).apply {
                layoutParams = LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT,
                    1f
                )
            }
            addView(stepView)
        }
    }

    class StepView(
        context: Context,
        attrs: AttributeSet? = null
    ) : AppCompatImageView(context, attrs) {

        init {
            setBackgroundResource(R.drawable.b)
        }
    }
}
