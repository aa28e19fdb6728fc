/*
 * Sets the provider's container elevation on every scroll callback: the given elevation while more
 * content lies below, zero at the end.
 */
package ru.belnolor.components.sheets.single_sheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SheetElevateExtraBottomScrollListener(
    private val elevation: Float,
    private val extraBottomContainerProvider: () -> ViewGroup?,
) : RecyclerView.OnScrollListener() {

    companion object {
        const val EXTRA_BOTTOM_MARGIN = 8
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // dx and dy are ignored; only whether the list can still scroll down matters.
        extraBottomContainerProvider()?.elevation = if (recyclerView.canScrollVertically(1)) {
            elevation
        } else {
            0F
        }
    }
}
