/*
 * Draws a span of text with a single diagonal stroke across it, instead of a horizontal
 * strikethrough. It is used as a ReplacementSpan, so the text layout asks getSize for the span's
 * width and then calls draw to paint it. The paint's stroke width and colour are changed during
 * drawing and restored afterwards.
 */
package ru.belnolor.util.android.data

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Класс поддержки отображения зачеркнутого текста.
 */

class CrossSpan : ReplacementSpan() {
    /**
     * The width is the plain measured width of the covered text, rounded. fm is left unchanged, so
     * the line height is not affected.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return paint.measureText(text, start, end).roundToInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val previousStrokeWidth = paint.strokeWidth
        val previousColor = paint.color
        val bounds = Rect()
        paint.getTextBounds(text.toString(), start, end, bounds)
        val fy = y.toFloat()
        val baselineShift = (paint as? TextPaint)?.baselineShift ?: 0
        val strokeWidth = paint.textSize / 12
        // The stroke's box is taken from the glyph bounds. For a bounds height of 30, integer
        // division gives top = y - 20 and bottom = y - 7. With textSize 24 the stroke is 2, so the
        // right edge is x + width + 4.
        val rect = RectF(
                x,
                fy - bounds.height() + bounds.height().div(3),
                x + bounds.width() + 2 * strokeWidth,
                fy - bounds.height().div(4)
        )
        val spannable = SpannableStringBuilder(text)
        // The spans of text are copied into a builder so they can be queried over start..end. The
        // last ForegroundColorSpan found sets the colour for both the text and the stroke; without
        // one, the paint keeps its colour.
        val allSpans = spannable.getSpans(start, end, Any::class.java)
        for (span in allSpans) {
            when (span) {
                is ForegroundColorSpan -> {
                    paint.color = span.foregroundColor
                }
            }
        }
        canvas.drawText(text, start, end, x, fy + baselineShift, paint)
        paint.strokeWidth = strokeWidth
        // The line runs from bottom-left to top-right, giving a rising diagonal.
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint)
        // The paint is shared with the rest of the layout, so its colour and stroke width are put
        // back.
        paint.color = previousColor
        paint.strokeWidth = previousStrokeWidth
    }

    private companion object
}
