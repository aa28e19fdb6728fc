/*
 * On each scroll callback, asks the snap helper for the centered position and reports it only when
 * it differs from the last position seen.
 */
package ru.belnolor.radar.ui.duration.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    private val onSnapPositionChange: (position: Int) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at -1, which equals RecyclerView.NO_POSITION, so an empty first reading is not
     * reported.
     */
    private var snappedPosition: Int = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        snapHelper.getSnappedPosition(recyclerView).let { position ->
            if (snappedPosition != position) {
                snappedPosition = position
                onSnapPositionChange(position)
            }
        }
    }
}
