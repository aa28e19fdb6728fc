/*
 * Sets the provider's container to the given elevation while the list can scroll further down, and
 * to zero once it reaches the end, recomputed after items are drawn each frame.
 */
package ru.belnolor.components.recycler

import android.graphics.Canvas
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SheetElevateExtraBottomDecorator(
    private val elevation: Float,
    private val extraBottomContainerProvider: () -> ViewGroup?,
) : RecyclerView.ItemDecoration() {

    companion object {
        const val EXTRA_BOTTOM_MARGIN = 8
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // A null container skips the assignment.
        extraBottomContainerProvider()?.elevation = if (parent.canScrollVertically(1))
            elevation else 0F
    }
}
