/*
 * Draws one vertical step of a rating track: a narrow rounded bar in the middle third of the
 * width, an accent part rising from the bar's bottom by fillPercent, and a dot at the view's
 * center. Setting type or fillPercent requests a layout and a redraw. onMeasure rebuilds bgRect,
 * progressRect, the dot and fillState, and onDraw only paints what that pass stored.
 */
package ru.belnolor.rating.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.belnolor.rating.R
import ru.belnolor.rating.presentation.details.data.ui.RatingStepProgressType

internal class RatingStepProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Resources are read on first access, not in the constructor; this width also sets the bar,
     * corner and dot sizes.
     */
    private val widthLazy = lazy { resources.getDimension(R.dimen.rating_step_width) }
    private val bgColorLazy = lazy { ContextCompat.getColor(context, R.color.rating_step_progress_background) }
    private val progressColorLazy = lazy { ContextCompat.getColor(context, R.color.rating_step_progress_accent) }
    private val dotColorLazy = lazy { ContextCompat.getColor(context, R.color.rating_step_dot) }

    private val paint = Paint()
        .apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

    private val bgRect = RectF()
    private val progressRect = RectF()
    /**
     * Set in onMeasure from type and fillPercent; onDraw reads it to color both dots.
     */
    private var fillState = FillState.NONE

    private val dotCenter = PointF()
    private var dotRadius = 0F

    private var measuredHeight = 0F

    var type: RatingStepProgressType = RatingStepProgressType.MIDDLE
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    var fillPercent = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private val colorBg: Int get() = bgColorLazy.value
    private val colorDot: Int get() = dotColorLazy.value
    private val colorProgress: Int get() = progressColorLazy.value

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw base bar
        paint.color = colorBg
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, paint)

        // draw progress part
        paint.color = colorProgress
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint)

        // draw progress dots
        paint.color = when (fillState) {
            FillState.NONE -> Color.TRANSPARENT
            FillState.EMPTY -> colorBg
            FillState.FILL -> colorProgress
        }
        canvas.drawCircle(dotCenter.x, dotCenter.y, dotRadius, paint)

        paint.color = when (fillState) {
            FillState.FILL -> colorDot
            else -> Color.TRANSPARENT
        }
        canvas.drawCircle(dotCenter.x, dotCenter.y, progressSmallDotRadius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always forced to the resource width, while the parent's height spec passes
        // through unchanged.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(contentWidth.toInt(), MeasureSpec.EXACTLY),
            heightMeasureSpec,
        )
        // Geometry is built here, not in onDraw, so changing type or fillPercent requests a layout;
        // the rects and fillState refresh on the next measure pass.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()

        // build bar
        val demiWidth = contentWidth / 3
        // Worked case with contentWidth 12 and height 60: the bar spans x 4 to 8. FIRST covers y
        // 30 to 60, starting at the dot's center. MIDDLE and TARGET cover 0 to 60. LAST covers 0
        // to 40 and has no dot.
        val (top, bottom) = when (type) {
            RatingStepProgressType.FIRST -> {
                // MIDDLE and TARGET fill the dot from 50 percent, where progress reaches the
                // center of a full-height bar; FIRST waits for 100.
                fillState = if (fillPercent < 100) FillState.EMPTY else FillState.FILL
                measuredHeight / 2 to measuredHeight
            }
            RatingStepProgressType.MIDDLE, RatingStepProgressType.TARGET -> {
                fillState = if (fillPercent < 50) FillState.EMPTY else FillState.FILL
                0F to measuredHeight
            }
            RatingStepProgressType.LAST -> {
                fillState = FillState.NONE
                0F to measuredHeight / 1.5F
            }
        }
        bgRect.set(demiWidth, top, contentWidth - demiWidth, bottom)

        // build progress
        val progressTop = when {
            // At 100 percent the top rises cornerRadius above the bar for every type but TARGET.
            // With the numbers above, a FIRST bar at 50 percent gets a top of 60 - 30 * 50 / 100 =
            // 45, and zero or less leaves an empty rect at the bottom.
            fillPercent == 100 -> if (type == RatingStepProgressType.TARGET) bgRect.top else bgRect.top - cornerRadius
            fillPercent <= 0 -> bgRect.bottom
            else -> bgRect.bottom - bgRect.height() * fillPercent / 100
        }
        // The bottom always sits half a corner radius below the bar's lower edge.
        progressRect.set(bgRect.left, progressTop, bgRect.right, bgRect.bottom + cornerRadius / 2)

        // build dot
        dotCenter.set(contentWidth / 2, measuredHeight / 2)
        dotRadius = contentWidth / 2
    }

    private val cornerRadius get() = contentWidth / 2
    private val progressSmallDotRadius get() = contentWidth / 6
    private val contentWidth get() = widthLazy.value

    private enum class FillState {
        NONE,
        EMPTY,
        FILL,
    }
}
