package ru.belnolor.core.adapter.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An {@link androidx.recyclerview.widget.RecyclerView.ItemDecoration} that outsets the
 * items in a list by the given values in pixels, with separate values for the first
 * and the last item.
 *
 * @param eachTop        top offset of every item except the first one.
 * @param eachBottom     bottom offset of every item except the first and the last one.
 * @param eachHorizontal left offset of every item except the first one and right offset of
 *                       every item except the last one.
 */
open class ItemSpacingDecorator(
    private val eachHorizontal: Int = 0,
    private val eachBottom: Int = 0,
    private val eachTop: Int = 0,
    private val firstTop: Int = eachTop,
    private val firstBottom: Int = eachBottom,
    private val firstLeft: Int = eachHorizontal,
    private val lastRight: Int = eachHorizontal,
    private val lastBottom: Int = eachBottom
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // If the adapter position is -1 (a view being removed), neither the first nor the last
        // branch matches and the "each" offsets are used.
        val lastItem = position == state.itemCount - 1
        // A non-null rect from the override replaces every computed offset and ends the method
        // early.
        getOverrideRect(view, position, parent)
            ?.let { newRect: Rect ->
                outRect.set(newRect)
                return
            }
        val firstItem = position == 0
        outRect.apply {
            top = if (firstItem) firstTop else eachTop
            left = if (firstItem) firstLeft else eachHorizontal
            right = if (lastItem) lastRight else eachHorizontal
            // A single item list counts as first, so it gets firstBottom, not lastBottom.
            bottom = when {
                firstItem -> firstBottom
                lastItem -> lastBottom
                else -> eachBottom
            }
        }
    }

    /**
     * Subclasses return a rect to take over offsets for a position; null keeps the default rules.
     */
    open fun getOverrideRect(view: View?, position: Int, parent: RecyclerView?): Rect? {
        return null
    }
}
