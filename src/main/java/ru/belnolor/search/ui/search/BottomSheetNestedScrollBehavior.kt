/*
 * Lets a bottom sheet and its nested RecyclerView share finger gestures. A down locks the sheet
 * and stores the touch point, each move is classified by determineScrollDirection against the
 * previous point, and an up or any other action unlocks the sheet and clears the point. Only an
 * Unknown direction unlocks the sheet mid-gesture and returns the base behavior's result; other
 * directions return false, leaving the event to the list.
 */
package ru.belnolor.search.ui.search

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.util.extensions.orFalse
import kotlin.math.abs

/**
 * [ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior] for a sheet with a nested
 * RecyclerView. A finger gesture locks the sheet while the list can take the movement
 * and unlocks it once the movement can't be attributed to the list.
 */
internal class BottomSheetNestedScrollBehavior : LockableBottomSheetBehavior<View>() {

    /**
     * Previous touch point; zeroed when a gesture ends and updated only by moves inside the list's
     * vertical bounds.
     */
    private var lastTouchY = 0f
    private var lastTouchX = 0f
    private var recyclerView: RecyclerView? = null
    /**
     * Minimum vertical travel, in event coordinate units, for a move to count as a vertical
     * scroll.
     */
    private val touchSlop = 10f

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        event: MotionEvent
    ): Boolean {
        // Called before the finger check so the base behavior sees every event, even those this
        // method then refuses.
        val isHandled = super.onInterceptTouchEvent(parent, child, event)

        val isFingerEvent = event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER
        if (!isFingerEvent) {
            return false
        }
        return interceptTouch(event, isHandled)
    }

    private fun interceptTouch(event: MotionEvent, defValue: Boolean): Boolean {
        val recycler = recyclerView ?: return false

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setLocked(true)
                lastTouchY = event.y
                lastTouchX = event.x
                defValue
            }
            MotionEvent.ACTION_MOVE -> {
                when (determineScrollDirection(event, recycler)) {
                    is ScrollDirection.Unknown -> {
                        setLocked(false)
                        defValue
                    }
                    else -> false
                }
            }
            else -> {
                setLocked(false)
                lastTouchY = 0f
                lastTouchX = 0f
                defValue
            }
        }
    }

    private fun determineScrollDirection(
        event: MotionEvent,
        recycler: RecyclerView
    ): ScrollDirection {
        val eventX = event.x
        val eventY = event.y
        val location = IntArray(2)
        recycler.getLocationOnScreen(location)
        val min = location[1]
        val max = min + recycler.height
        // The event's y is compared with the list's on-screen top and bottom; outside them the
        // stored previous point is left unchanged.
        if (eventY > max || eventY < min) return ScrollDirection.Unknown

        val dx = eventX - lastTouchX
        val dy = eventY - lastTouchY
        // Example: dx = 3, dy = 15 is vertical; dy = 8 is not, since it stays within touchSlop.
        val isVerticalScroll = abs(dy) > abs(dx) && abs(dy) > touchSlop

        lastTouchY = eventY
        lastTouchX = eventX

        // True when the layout manager scrolls sideways; false when it is absent.
        val scrollsHorizontally = recycler.layoutManager?.canScrollHorizontally().orFalse()
        val canScrollToTop = recycler.canScrollVertically(-1)
        val canScrollToBottom = recycler.canScrollVertically(1)
        val isScrollToBottom = dy > 0 && canScrollToTop
        val isScrollToTop = dy < 0 && canScrollToBottom

        // Trace: a downward move of 15 with the list not at its top gives Bottom and keeps the
        // sheet locked; with the list at its top, a vertical move falls through to Unknown and
        // unlocks the sheet.
        return when {
            isScrollToBottom -> ScrollDirection.Bottom
            isScrollToTop -> ScrollDirection.Top
            !scrollsHorizontally && !isVerticalScroll -> ScrollDirection.Horizontal
            else -> ScrollDirection.Unknown
        }
    }

    sealed interface ScrollDirection {
        object Top : ScrollDirection
        object Bottom : ScrollDirection
        object Horizontal : ScrollDirection
        object Unknown : ScrollDirection
    }
}
