/*
 * Draws a horizontal line at the top or bottom edge of RecyclerView children. In UNDER mode it
 * draws from onDraw, beneath the items; in OVER mode from onDrawOver, on top of them. Both
 * callbacks share one drawing routine. That routine takes its children from an overridable method,
 * which leaves out the outermost child on the divider's side. The Paint is built once, from the
 * color and the stroke height.
 */
package ru.belnolor.core.adapter.decorator

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

open class ItemDividerDecorator(
    private val startMargin: Int = 0,
    private val endMargin: Int = 0,
    private val dividerColor: Int,
    private val dividerHeight: Int,
    private val dividerPosition: DividerPosition = DividerPosition.BOTTOM,
    private val dividerDrawMode: DividerDrawMode = DividerDrawMode.OVER
) : RecyclerView.ItemDecoration() {

    enum class DividerPosition { TOP, BOTTOM }
    enum class DividerDrawMode { UNDER, OVER }

    private val paint = Paint().apply {
        color = dividerColor
        strokeWidth = dividerHeight.toFloat()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // RecyclerView calls onDraw before it draws the children, so in UNDER mode an opaque item
        // background hides the line.
        if (dividerDrawMode == DividerDrawMode.UNDER) {
            drawDividers(c, parent, state)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (dividerDrawMode == DividerDrawMode.OVER) {
            drawDividers(c, parent, state)
        }
    }

    private fun drawDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Spans the parent's full width, so padding is not subtracted unless passed as margins.
        val left = startMargin.toFloat()
        val right = parent.width - endMargin.toFloat()

        // Adding each child's translation keeps the line attached while the child animates. For
        // example, bottom 200 with translationY 10 puts the BOTTOM line at y 210.
        getChildViews(parent).forEach { child ->
            val y = when (dividerPosition) {
                DividerPosition.TOP -> child.top.toFloat()
                DividerPosition.BOTTOM -> child.bottom.toFloat()
            }
            c.drawLine(
                left + child.translationX, y + child.translationY,
                right + child.translationX, y + child.translationY,
                paint
            )
        }
    }

    open fun getChildViews(parent: RecyclerView): List<View> =
        parent.children
            .toList()
            // Skip the outermost child view on the divider's side
            .let { if (dividerPosition == DividerPosition.TOP) it.drop(1) else it.dropLast(1) }
}
