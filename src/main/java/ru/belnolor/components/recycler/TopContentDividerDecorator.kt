/*
 * Draws a thin divider along the list's top edge once its content has scrolled away from the top,
 * using a paint built from color and dimension resources.
 */
package ru.belnolor.components.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.R

class TopContentDividerDecorator(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * The paint is created on the first draw that needs the divider, then reused.
     */
    private val dividerPaintLazy = lazy { createDividerPaint() }
    private var dividerEnabled: Boolean = true

    private fun getDividerPaint() = dividerPaintLazy.value

    private fun createDividerPaint() = Paint(ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.k)
        strokeWidth = context.resources.getDimension(R.dimen.o)
        style = Paint.Style.STROKE
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The scroll offset is zero at the very top, so the divider appears only after scrolling
        // down.
        if (dividerEnabled && parent.computeVerticalScrollOffset() > 0) {
            // The rectangle has zero height on the top edge, so the stroke width gives the line
            // its thickness.
            c.drawRect(Rect(0, 0, parent.right, 0), getDividerPaint())
        }
    }

}
