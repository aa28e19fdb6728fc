/*
 * Linear layout manager whose vertical and horizontal scrolling can be switched off separately;
 * both axes start enabled, and the overrides report the stored flags so RecyclerView stops
 * scrolling on a disabled axis.
 */
package ru.belnolor.components.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollControlLinearLayoutManager(context: Context): LinearLayoutManager(context) {

    private var verticalScrollable = true
    private var horizontalScrollable = true

    /**
     * Applies one flag to both axes.
     */
    fun setScrollable(scrollable: Boolean) = setScrollDirections(scrollable, scrollable)

    fun setScrollDirections(
        canScrollVertically: Boolean,
        canScrollHorizontally: Boolean
    ) {
        this.verticalScrollable = canScrollVertically
        this.horizontalScrollable = canScrollHorizontally
    }

    override fun canScrollHorizontally() = horizontalScrollable

    override fun canScrollVertically() = verticalScrollable
}
