/*
 * Draws a semicircular gauge for a rating. It shows the value as text, a grey upper half arc, an
 * accent arc covering value/max of it, and a white dot with a shadow at the accent arc's end.
 * Setting value animates linearly for 600 ms from the previous stored value to the new one. Each
 * frame recomputes the sweep angle, the dot position and the text, then redraws. Setting max
 * applies at once without animation. onMeasure fixes the size and fills arcRect, so the dot and
 * text placed before the first measure use an empty rect.
 */
package ru.belnolor.rating.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import designsystem.R
import extensions.heightOrZero
import extensions.roundTo
import kotlin.math.cos
import kotlin.math.sin
import viewutils.buildStaticLayout
import viewutils.dimenOf

class RatingValueView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var max: Float = 0f
        set(value) {
            field = value
            // Uses the stored target value, not any value mid-animation, and doesn't re-clamp it
            // against the new max.
            updateProgressAngle(this.value)
            updateDotPosition()
            updateTextLayout(this.value)
            invalidate()
        }

    var value: Float = 0f
        set(value) {
            val previous = field
            // Clamps only from above: with max 5, setting 7 stores and animates to 5; anything set
            // while max is still 0 is capped at 0.
            field = minOf(value, max)
            animateValue(previous, field)
        }

    private val contentWidth by lazy { dimenOf(this, R.dimen.rating__width) }
    private val contentHeight by lazy { dimenOf(this, R.dimen.rating__height) }
    private val progressWidth by lazy { dimenOf(this, R.dimen.rating__progress_width) }

    private val dotInnerSize by lazy { dimenOf(this, R.dimen.rating__dot_inner) }
    private val dotOuterSize by lazy { dimenOf(this, R.dimen.rating__dot_outer) }
    private val dotShadowBlur by lazy { dimenOf(this, R.dimen.rating__progress_width) }
    private val dotShadowOffset by lazy { dimenOf(this, R.dimen.rating__dot_shadow_offset) }

    private val progressBgColor by lazy { ContextCompat.getColor(context, R.color.rating__progress_bg) }
    private val progressAccentColor by lazy { ContextCompat.getColor(context, R.color.rating__progress_accent) }
    private val progressShadowColor by lazy { ContextCompat.getColor(context, R.color.rating__progress_shadow) }

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = context.resources.getDimensionPixelSize(R.dimen.rating__text_size).toFloat()
        color = ContextCompat.getColor(context, R.color.rating__text)
        typeface = ResourcesCompat.getFont(context, R.font.cyrillic_regular)
    }

    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val arcRect = RectF()

    /**
     * Sweep in degrees, from 0 at the left end to 180 at the right end.
     */
    private var progressAngle = 0f
    private val dotPosition = PointF()
    private var valueLayout: StaticLayout? = null
    private var textY = 0f

    private var animator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        canvas.translate(0f, textY)
        valueLayout?.draw(canvas)
        canvas.restore()

        strokePaint.color = progressBgColor
        strokePaint.strokeWidth = progressWidth
        // Android measures angles clockwise from 3 o'clock, so starting at 180 and sweeping 180
        // traces the upper half from left to right.
        canvas.drawArc(arcRect, 180f, 180f, false, strokePaint)

        strokePaint.color = progressAccentColor
        strokePaint.strokeWidth = progressWidth
        canvas.drawArc(arcRect, 180f, progressAngle, false, strokePaint)

        strokePaint.color = Color.WHITE
        strokePaint.strokeWidth = dotOuterSize
        // With a ROUND cap, drawPoint paints a circle whose diameter is the stroke width, so this
        // is the dot's white ring. The shadow is cleared right after so the inner point and the
        // next frame's arcs draw without it.
        strokePaint.setShadowLayer(dotShadowBlur, 0f, dotShadowOffset, progressShadowColor)
        canvas.drawPoint(dotPosition.x, dotPosition.y, strokePaint)
        strokePaint.clearShadowLayer()

        strokePaint.color = progressAccentColor
        strokePaint.strokeWidth = dotInnerSize
        canvas.drawPoint(dotPosition.x, dotPosition.y, strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(contentWidth.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentHeight.toInt(), MeasureSpec.EXACTLY)
        )

        // Reduces to dotOuterSize / 2 + dotShadowBlur, which keeps the dot and its shadow inside
        // the view at the arc's ends. For example, dotOuter 16 and blur 4 give an inset of 12.
        val strokeWidth = progressWidth / 2 + (dotOuterSize - progressWidth) / 2 + dotShadowBlur
        // The rect is a square built from contentWidth on both axes, so the arc's centre sits at
        // contentWidth / 2 vertically, whatever contentHeight is.
        arcRect.set(strokeWidth, strokeWidth, contentWidth - strokeWidth, contentWidth - strokeWidth)

        updateTextLayout(value)
        updateDotPosition()
    }

    private fun animateValue(previous: Float, new: Float) {
        // Stops the running animation so two animators don't write the angle at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(previous, new).apply {
            duration = 600
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                updateProgressAngle(value)
                updateDotPosition()
                updateTextLayout(value)
                invalidate()
            }
            start()
        }
    }

    private fun updateDotPosition() {
        val centerX = arcRect.centerX()
        val centerY = arcRect.centerY()
        val radius = arcRect.width() / 2
        // Adding 180 turns the sweep into a canvas angle, with y pointing down. A sweep of 90
        // gives 270°, which lands at (centerX, centerY - radius), the top of the arc.
        val rad = Math.toRadians((progressAngle + 180).toDouble())
        dotPosition.set(
            (centerX + radius * cos(rad)).toFloat(),
            (centerY + radius * sin(rad)).toFloat()
        )
    }

    private fun updateProgressAngle(value: Float) {
        // Guards against dividing by zero. For max <= 0 the previous angle stays. With max 5 and
        // value 2.5 the angle is 90.
        if (max <= 0) return
        progressAngle = 180 / max * value
    }

    private fun updateTextLayout(value: Float) {
        valueLayout = buildStaticLayout(textPaint, roundTo(value, 1).toString(), contentWidth.toInt())
        // Lifts the text by a third of its height above the arc's centre line.
        textY = arcRect.centerY() - heightOrZero(valueLayout?.height) / 3f
    }
}
