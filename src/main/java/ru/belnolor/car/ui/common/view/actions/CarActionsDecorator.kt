/*
 * Pads each cell of a two-column action grid by its adapter position: even positions are the left
 * column, odd the right, outer edges get space20, each side of the column gap space4, and every
 * row space8 below.
 */
package ru.belnolor.car.ui.common.view.actions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.base.Spaces

class CarActionsDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        val itemCount: Int = state.itemCount
        // Two-column grid: even positions form the left column
        val isEven: Boolean = (itemPosition % 2 == 0)
        // Only a left-column item that is also the last one loses its right offset; with 5 items,
        // position 4 gets left space20 and right 0, while position 1 gets left space4 and right
        // space20.
        val isLast: Boolean = (itemPosition == itemCount - 1)
        outRect.top = 0
        outRect.left = if (isEven) Spaces.space20 else Spaces.space4
        outRect.right = if (isEven && !isLast) Spaces.space4 else if (!isEven) Spaces.space20 else 0
        outRect.bottom = Spaces.space8
    }
}
