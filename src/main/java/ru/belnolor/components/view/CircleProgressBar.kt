/*
 * Circular progress indicator. Progress in percent becomes a sweep angle, onMeasure squares the
 * view and fills arcBounds, and onDraw paints a full oval with the arc on top inside those bounds.
 */
package ru.belnolor.components.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.absoluteValue
import kotlin.math.min

/**
 * Кастомно нарисованный индикатор загрузки с возможностью передавать ему процент завершения.
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Written by onMeasure and read by onDraw, so it holds an empty rectangle until the first
     * measure.
     */
    private var arcBounds = RectF()

    private var sweepAngle = 0f
    private var inset = 0f

    var progress: Float = 0f
        set(value) {
            field = value
            // Uses 3.6 degrees per percent: 25 gives 90 degrees and 100 a full 360-degree circle.
            // Values are not clamped.
            sweepAngle = value * 3.6f
            invalidate()
        }

    private var ovalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(arcBounds, ovalPaint)
        // Starts at -90 degrees, the top, and sweeps clockwise for positive angles.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, arcPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Half the difference between the measured sizes, used to shift the bounds along the
        // longer side.
        val offset = (height - width).absoluteValue / 2
        val size = min(width, height)
        // The view is always square on its smaller side; for example, 100 by 160 is measured as
        // 100 by 100.
        setMeasuredDimension(size, size)

        // When both sides match, offset is 0 and either branch insets the bounds equally on all
        // four sides of the square.
        if (width < height) {
            arcBounds.set(inset, 0 + offset + inset, size - inset, size - inset)
        } else {
            arcBounds.set(inset + offset, 0 + inset, size + offset - inset, size - inset)
        }
    }

    companion object
}
