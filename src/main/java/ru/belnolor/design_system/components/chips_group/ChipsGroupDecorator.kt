package ru.belnolor.design_system.components.chips_group

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.Dimens

/**
 * Spaces the chips of a group apart: dimen4 on each inner side, nothing at the group's ends.
 */
class ChipsGroupDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) 0 else Dimens.dimen4
        outRect.right = if (position == state.itemCount - 1) 0 else Dimens.dimen4
    }
}
