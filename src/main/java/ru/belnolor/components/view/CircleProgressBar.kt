package ru.belnolor.components.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import kotlin.math.absoluteValue
import kotlin.math.min

/**
 * Кастомно нарисованный индикатор загрузки с возможностью передавать ему процент завершения.
 */
class CircleProgressBar : View(null) {

    private lateinit var arcBounds: RectF

    private var sweepAngle = 0f
    private var inset = 0f

    var progress: Float = 0f
        set(value) {
            field = value
            // Maps percent to degrees: 100 gives a full 360 degree sweep, 25 gives 90.
            sweepAngle = value * 3.6f
            invalidate()
        }

    private lateinit var ovalPaint: Paint
    private lateinit var arcPaint: Paint

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(arcBounds, ovalPaint)
        // Starts at -90 degrees so the arc grows clockwise from the top.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, arcPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Half the difference between the raw measure specs, used to shift the bounds along the
        // longer side.
        val offset = (heightMeasureSpec - widthMeasureSpec).absoluteValue / 2
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The view is square, sized by the smaller dimension.
        val size = min(width, height)
        setMeasuredDimension(size, size)

        if (widthMeasureSpec < heightMeasureSpec) {
            // These write into arcBounds, which must be initialized before the first measure.
            arcBounds.set(inset, 0 + offset + inset, size - inset, size - inset)
        } else {
            arcBounds.set(inset + offset, 0 + inset, size + offset - inset, size - inset)
        }
    }

    companion object
}
