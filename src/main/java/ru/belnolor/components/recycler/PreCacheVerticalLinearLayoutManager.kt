/*
 * Lays out items one full display height past both ends of the visible area, so rows are bound
 * before they scroll in.
 */
package ru.belnolor.components.recycler

import android.content.Context
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView

/**
 * Variation of the [LinearLayoutManager] allowing screen height precaching.
 */
open class PreCacheVerticalLinearLayoutManager(context: Context) : ObservableLinearLayoutManager(context) {

    /**
     * Read once from the system display metrics on first layout, then reused for every later pass.
     */
    private val screenHeight by lazy { computeScreenHeight() }

    private fun computeScreenHeight() = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Slot 0 is extra space before the start and slot 1 after the end; a 2000 px display gives
     * 2000 px on each side.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = screenHeight
        extraLayoutSpace[1] = screenHeight
    }
}
