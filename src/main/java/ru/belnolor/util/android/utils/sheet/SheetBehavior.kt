package ru.belnolor.util.android.utils.sheet

import androidx.recyclerview.widget.RecyclerView

/**
 * The behaviour of a bottom sheet that has a [SheetHeader] and a scrolling list.
 */
interface SheetBehavior {

    fun setHeader(value: SheetHeader)

    fun setRecycler(value: RecyclerView)

    fun lockSheet(value: Boolean)

    /** Stops (or lets again) the sheet follow drags, e.g. while the header is being scrolled. */
    fun setDragLocked(value: Boolean) = lockSheet(value)
}
