/*
 * Lifts the provider's container to the given elevation while the list can still scroll down, and
 * sets it to zero at the bottom, rechecking on every draw pass.
 */
package ru.belnolor.components.recycler

import android.graphics.Canvas
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ContentElevationDecorator(
    private val elevation: Float,
    private val extraBottomContainerProvider: () -> ViewGroup?,
) : RecyclerView.ItemDecoration() {

    companion object {
        const val EXTRA_BOTTOM_MARGIN = 8
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        extraBottomContainerProvider()?.let {
            val targetElevation = if (parent.canScrollVertically(1)) elevation else 0F
            // Only a changed value is written, so frames with no change skip the assignment.
            if (it.elevation != targetElevation) {
                it.elevation = targetElevation
            }
        }
    }
}
