/*
 * Adds a lock flag to PeaksBottomSheetBehavior. While it is set, the touch and nested-scroll hooks
 * here skip the parent and return false or do nothing. CoordinatorLayout then sees the behavior
 * neither intercepting touches nor accepting nested scrolls, so the user cannot drag or fling the
 * sheet.
 */
package ru.belnolor.core.ui.sheet

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

open class LockableBottomSheetBehavior<V : View> : PeaksBottomSheetBehavior<V>() {

    /**
     * Read on every event, so a change applies from the next callback, including in the middle of
     * a gesture.
     */
    private var locked: Boolean = false

    fun setLocked(value: Boolean) {
        locked = value
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = if (!locked) {
        super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            axes,
            type
        )
    } else {
        false
    }

    /**
     * A nested scroll that started before locking gets no forwarded stop call if the lock is set
     * before it ends.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (!locked) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean = if (!locked) {
        super.onTouchEvent(parent, child, event)
    } else {
        false
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean = if (!locked) {
        super.onInterceptTouchEvent(parent, child, event)
    } else {
        false
    }

    /**
     * Returning false leaves the fling to the scrolling child.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean = if (!locked) {
        super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    } else {
        false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) = if (!locked) {
        // When locked, the consumed array is left untouched, so the scrolling child keeps the full
        // dx and dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    } else {
        Unit
    }
}
