/*
 * Shrinks a multi-line TextView to the width of its widest line and shifts its drawing so right-
 * or centre-aligned text stays inside that narrower box. onMeasure narrows the measured width.
 * onDraw compares the layout width with the widest line; for a single uniform alignment it
 * translates the canvas left, while drawOffset makes getCompoundPaddingRight report the shift to
 * the inherited drawing code. Single-line, mixed-alignment and left-aligned text draw unchanged.
 */
package ru.belnolor.components.view

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * Used for more accurate text box width estimation.
 *
 * We estimate the actual text width here and adjust the paddings to make the canvas smaller, then draw text in the
 * adjusted canvas.
 */
class AccurateWidthTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Non-null only while super.onDraw runs inside drawWithOffset.
     */
    private var drawOffset: Int? = null

    private fun drawWithOffset(canvas: Canvas, offset: Int, drawingAction: (Canvas) -> Unit) {
        drawOffset = offset
        canvas.save()
        canvas.translate(offset.toFloat(), 0f)
        drawingAction(canvas)
        drawOffset = null
        canvas.restore()
    }

    /**
     * Takes the widest getLineWidth over all lines, or 0 for a layout with no lines.
     */
    private fun measureWidestLine(layout: Layout) = (0 until layout.lineCount).map { layout.getLineWidth(it) }.maxOrNull() ?: 0f

    override fun getCompoundPaddingRight(): Int = drawOffset ?: super.getCompoundPaddingRight()

    override fun onDraw(canvas: Canvas) {
        val layout = layout ?: return super.onDraw(canvas)
        if (layout.lineCount < 2) return super.onDraw(canvas)
        val actualAlignment = alignmentOf(layout)

        if (actualAlignment == ExplicitLayoutAlignment.MIXED) return super.onDraw(canvas)

        val layoutWidth = layout.width
        val maxLineWidth = ceil(measureWidestLine(layout)).toInt()

        if (layoutWidth == maxLineWidth) return super.onDraw(canvas)

        when (actualAlignment) {
            // For example, a layout width of 300 and a widest line of 239.4 (rounded up to 240)
            // shift right alignment by -60 and centre by -30. An odd gap of 61 also gives -30,
            // because integer division truncates.
            ExplicitLayoutAlignment.RIGHT  -> drawWithOffset(canvas, -(layoutWidth - maxLineWidth)) { super.onDraw(it) }
            ExplicitLayoutAlignment.CENTER -> drawWithOffset(canvas, -(layoutWidth - maxLineWidth) / 2) { super.onDraw(it) }

            else                           -> super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val layout = layout ?: return

        if (layout.lineCount < 2) return
        // Ignores the width spec. For example, a widest line of 240 with 16 px start and end
        // padding measures 272 wide, and the height is kept.
        val contentWidth = ceil(measureWidestLine(layout)).toInt() + paddingStart + paddingEnd
        setMeasuredDimension(contentWidth, measuredHeight)
    }
}
