/*
 * Draws a horizontal line at the top or bottom edge of RecyclerView children, inset by the start
 * and end margins, either beneath the items (onDraw) or above them (onDrawOver). The Paint is
 * built once from the color and height. getChildren chooses which views get a line and can be
 * overridden. drawDividers adds each view's translation so the lines move with the items.
 */
package ru.belnolor.util.android.utils.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

open class ItemDividerDecorator(
    private val startMargin: Int = 0,
    private val endMargin: Int = 0,
    @ColorInt private val dividerColor: Int,
    @Dimension private val dividerHeight: Int,
    private val dividerPosition: DividerPosition = DividerPosition.BOTTOM,
    private val dividerDrawMode: DividerDrawMode = DividerDrawMode.OVER
) : RecyclerView.ItemDecoration() {

    /**
     * The stroke width makes the line dividerHeight pixels thick, centred on the edge's y
     * coordinate.
     */
    private val dividerPaint = Paint().apply {
        color = dividerColor
        strokeWidth = dividerHeight.toFloat()
    }

    open fun getChildren(parent: RecyclerView): List<View> {
        // By default the last attached child gets no divider; this is the last child view, not
        // necessarily the last adapter item.
        return parent.children.toList().dropLast(1)
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        // The canvas is in the parent's own coordinates, so the line spans from 0 to its width.
        val left = startMargin.toFloat()
        // Example: a width of 1080 with an endMargin of 16 ends the line at 1064.
        val right = parent.width.toFloat() - endMargin
        for (view in getChildren(parent)) {
            val dividerY = when (dividerPosition) {
                DividerPosition.TOP -> view.top.toFloat()
                DividerPosition.BOTTOM -> view.bottom.toFloat()
            }
            // Adding the view's translation keeps the divider attached to views that are offset,
            // for example during item animations.
            val dividerStartX = left + view.translationX
            val dividerStopX = right + view.translationX
            val dividerStartY = dividerY + view.translationY
            val dividerStopY = dividerY + view.translationY

            canvas.drawLine(
                dividerStartX,
                dividerStartY,
                dividerStopX,
                dividerStopY,
                dividerPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (dividerDrawMode == DividerDrawMode.UNDER) {
            drawDividers(canvas, parent)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        if (dividerDrawMode == DividerDrawMode.OVER) {
            drawDividers(canvas, parent)
        }
    }

    enum class DividerDrawMode {
        UNDER, OVER
    }

    enum class DividerPosition {
        TOP, BOTTOM
    }
}
