/*
 * A lockable sheet behavior that also intercepts a finger dragging downward when its recycler is
 * already at the top and its header reports expanded. The header, recycler and lock are supplied
 * through the SheetBehavior setters. Until both header and recycler are set, it returns the
 * parent's result unchanged. The last finger position is kept across DOWN and MOVE events and
 * cleared on any other action.
 */
package ru.belnolor.core.ui.sheet

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.util.android.utils.sheet.SheetBehavior
import ru.belnolor.util.android.utils.sheet.SheetHeader
import kotlin.math.abs

class SheetScrollHeaderBehavior : LockableBottomSheetBehavior<View>(), SheetBehavior {

    private var header: SheetHeader? = null
    private var recycler: RecyclerView? = null
    private var downY: Float? = null
    private var downX: Float? = null

    override fun setHeader(value: SheetHeader) {
        header = value
    }

    override fun setRecycler(value: RecyclerView) {
        recycler = value
    }

    override fun lockSheet(value: Boolean) {
        setLocked(value)
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        event: MotionEvent
    ): Boolean {
        // The parent runs first on every event, so it keeps seeing the whole gesture.
        val defaultBehavior = super.onInterceptTouchEvent(parent, child, event)
        // Local copies of the mutable properties allow smart casts to non-null.
        val recycler = recycler
        val header = header

        if (recycler == null || header == null) return defaultBehavior

        // Only the first pointer's tool type is checked, so stylus or mouse input is never
        // intercepted.
        when (event.getToolType(0)) {
            MotionEvent.TOOL_TYPE_FINGER -> when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.y
                    downX = event.x
                    return defaultBehavior
                }
                MotionEvent.ACTION_MOVE -> {
                    val y = event.y
                    val x = event.x
                    val downY = downY
                    val downX = downX
                    // True for a move that is mostly vertical and downward since the previous
                    // event. For example, down at (100, 200) then a move to (105, 230) gives 5 <
                    // 30 and 230 > 200.
                    val useDrag = downX != null
                        && downY != null
                        && abs(x - downX) < abs(y - downY)
                        && downY != null
                        && y > downY
                    // Updated on every move, so each check compares against the previous event,
                    // not the initial touch.
                    this.downY = event.y
                    this.downX = event.x
                    // canScrollVertically(-1) is false once the list cannot scroll further up.
                    val canScrollUp = recycler.canScrollVertically(-1)
                    val isExpanded = header.isExpanded
                    if (useDrag && !canScrollUp && isExpanded) {
                        return true
                    }
                    return defaultBehavior
                }
                else -> {
                    // UP, CANCEL and any other action reset the position so the next gesture
                    // starts clean.
                    downY = null
                    downX = null
                    return defaultBehavior
                }
            }
            else -> return false
        }
    }
}
