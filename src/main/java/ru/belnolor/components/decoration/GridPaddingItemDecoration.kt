/*
 * Grid spacing for RecyclerView that sets item offsets from the adapter position, dividing by
 * columnsCount to find edge rows and columns, which get their own values, unless a subclass rect
 * overrides everything.
 */
package ru.belnolor.components.decoration

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
open class GridPaddingItemDecoration(
    private val columnsCount: Int,
    private val eachHorizontal: Int = 0,
    private val eachBottom: Int = 0,
    private val eachTop: Int = 0,
    private val firstRowTop: Int = eachTop,
    private val lastRowBottom: Int = eachBottom,
    private val firstColumnLeft: Int = eachHorizontal,
    private val lastColumnRight: Int = eachHorizontal,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        // columnsCount must be non-zero or the modulo throws; with 3 columns, position 5 gives 5 %
        // 3 = 2, the last column.
        val isFirstColumn = position % columnsCount == 0
        val isLastColumn = position % columnsCount == columnsCount - 1
        val isFirstRow: Boolean = position < columnsCount
        // This marks the final columnsCount positions: with 7 items and 3 columns, 7 - 3 - 1 = 3,
        // so positions 4, 5 and 6 qualify.
        val isLastRow: Boolean = position > state.itemCount - columnsCount - 1

        // Subclasses may supply the whole offset rect for an item
        val customRect = getItemRect(view = view, position = position, parent = parent)
        if (customRect != null) {
            outRect.set(customRect)
            return
        }

        outRect.top = if (isFirstRow) firstRowTop else eachTop
        outRect.bottom = if (isLastRow) lastRowBottom else eachBottom

        outRect.left = if (isFirstColumn) firstColumnLeft else eachHorizontal
        // lastColumnRight applies to the last column index, columnsCount - 1.
        outRect.right = if (isLastColumn) lastColumnRight else eachHorizontal
    }

    /**
     * Returns null by default so the grid rules apply; override to return a Rect for positions
     * needing custom offsets.
     */
    open fun getItemRect(view: View, position: Int, parent: RecyclerView): Rect? {
        return null
    }
}
