/*
 * Draws a top divider: full width once content has scrolled, inset from both sides at rest when
 * visibleByDefault is set, and an empty rectangle otherwise.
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
import ru.belnolor.components.view.base.Spaces

class TopContentPaddingDividerDecorator(
    private val context: Context,
    private val visibleByDefault: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * The paint is built on the first draw and reused afterwards.
     */
    private val dividerPaintLazy = lazy { createDividerPaint() }

    private fun getDividerPaint() = dividerPaintLazy.value

    private fun createDividerPaint() = Paint(ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.k)
        strokeWidth = context.resources.getDimension(R.dimen.o)
        style = Paint.Style.STROKE
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The scroll check comes first, so a scrolled list always gets the full-width line
        // regardless of visibleByDefault.
        val dividerRect = when {
            parent.computeVerticalScrollOffset() > 0 -> Rect(0, 0, parent.right, 0)
            // Spaces.space20 is trimmed from both sides; with parent.right of 1080 and an inset of
            // 40, the line spans 40 to 1040.
            visibleByDefault -> Rect(Spaces.space20, 0, parent.right - Spaces.space20, 0)
            else -> Rect(0, 0, 0, 0)

        }
        c.drawRect(dividerRect, getDividerPaint())
    }
}
