/*
 * Gives every RecyclerView item fixed top and bottom offsets and a Dimens.dimen4 gap on inner
 * sides. The settable start and end padding is used only on the outer side of the first and last
 * items.
 */
package ru.belnolor.design_system.components.label_group

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.Dimens

class LabelGroupDecorator : RecyclerView.ItemDecoration() {

    private var startPadding: Int = 0
    private var topPadding: Int = 0
    private var endPadding: Int = 0
    private var bottomPadding: Int = 0

    fun setStartPadding(padding: Int) {
        startPadding = padding
    }

    fun setTopPadding(padding: Int) {
        topPadding = padding
    }

    fun setEndPadding(padding: Int) {
        endPadding = padding
    }

    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view being removed gets NO_POSITION (-1), which is neither end, so it gets inner gaps
        // on both sides. A single item is both first and last, so it gets the start and end
        // padding.
        val itemPosition = parent.getChildAdapterPosition(view)
        val lastPosition = itemPosition == state.itemCount - 1
        val firstPosition = itemPosition == 0

        outRect.apply {
            top = topPadding
            left = if (!firstPosition) Dimens.dimen4 else startPadding
            right = if (!lastPosition) Dimens.dimen4 else endPadding
            bottom = bottomPadding
        }
    }
}
