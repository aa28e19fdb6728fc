package ru.belnolor.car.ui.info.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the two-column tariffs preview grid: half the column gap on each inner side, so the
 * two columns stand columnGap apart, and rowGap between rows (none above the first row).
 */
class CarTariffsPreviewDecorator(
    private val columnGap: Int,
    private val rowGap: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val isLeft = position % 2 == 0
        outRect.left = if (isLeft) 0 else columnGap / 2
        outRect.right = if (isLeft) columnGap / 2 else 0
        outRect.top = if (position < 2) 0 else rowGap
    }
}
