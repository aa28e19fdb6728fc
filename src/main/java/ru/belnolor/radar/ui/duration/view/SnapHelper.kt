/*
 * Gives the adapter position of the view a SnapHelper would snap to. It returns NO_POSITION when
 * the recycler has no layout manager or no such view.
 */
package ru.belnolor.radar.ui.duration.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun SnapHelper.getSnappedPosition(recyclerView: RecyclerView): Int {
    return recyclerView.layoutManager?.let { layoutManager ->
        val view: View = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        recyclerView.getChildAdapterPosition(view)
    } ?: RecyclerView.NO_POSITION
}
