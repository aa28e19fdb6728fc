/*
 * Makes a CoordinatorLayout child draggable up and down with a ViewDragHelper, which is created
 * the first time a touch is offered for interception. onInterceptTouchEvent makes the helper and
 * asks it whether to intercept; onTouchEvent then feeds it the rest of the gesture. The drag
 * callback records the child's top on capture and keeps the left edge fixed. On release it picks a
 * target: back to the recorded top, or fully above or below the parent. SettleRunnable moves the
 * settle on frame by frame, and the swipe listener runs after a swiped child stops.
 */
package ru.belnolor.util.android.utils.swipe_behavior

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Lets a child of a [CoordinatorLayout] be dragged up or down and swiped away: released past half
 * its height (or flung) it leaves the parent on that side and [OnSwipeListener.onSwipe] is called;
 * otherwise it settles back where it was.
 */
class VerticalSwipeBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    fun interface OnSwipeListener {
        fun onSwipe(view: View)
    }

    private var listener: OnSwipeListener? = null
    private var dragHelper: ViewDragHelper? = null
    /**
     * Top of the child when it was captured; every release offset is measured from it.
     */
    private var originalTop = 0

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        // Touches outside the child are ignored unless a drag is already under way.
        if (!parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt()) && dragHelper?.capturedView == null) {
            return false
        }
        return obtainDragHelper(parent).shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        // Without a helper no touch has been offered for interception yet, so the event is left
        // unhandled.
        val helper = dragHelper ?: return false
        helper.processTouchEvent(ev)
        return true
    }

    private fun obtainDragHelper(parent: ViewGroup): ViewDragHelper =
        dragHelper ?: ViewDragHelper.create(parent, dragCallback).also { dragHelper = it }

    private val dragCallback = object : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean = true

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            originalTop = capturedChild.top
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        // No vertical limit, so the child can be dragged past the parent's edges.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = top

        // A non-zero range lets ViewDragHelper capture the child on vertical movement past the
        // touch slop.
        override fun getViewVerticalDragRange(child: View): Int = child.height

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val parent = releasedChild.parent as? View ?: return
            val helper = dragHelper ?: return
            val offset = releasedChild.top - originalTop
            val minFling = helper.minVelocity
            // For example, with a height of 200 and offset -120, 120 > 100, so the child is
            // swiped; with a fast enough fling, a small offset also counts.
            val swiped = abs(offset) > releasedChild.height / 2 || abs(yvel) > minFling * FLING_FACTOR
            // A fast fling sets the direction by its velocity, even against the offset; otherwise
            // the offset's sign decides.
            val up = if (abs(yvel) > minFling * FLING_FACTOR) yvel < 0 else offset < 0
            val targetTop = when {
                !swiped -> originalTop
                up -> -releasedChild.height
                else -> parent.height
            }
            // False means the child is already at the target, so no animation runs and a swipe is
            // reported at once.
            if (helper.settleCapturedViewAt(releasedChild.left, targetTop)) {
                ViewCompat.postOnAnimation(releasedChild, SettleRunnable(releasedChild, swiped))
            } else if (swiped) {
                listener?.onSwipe(releasedChild)
            }
        }
    }

    private inner class SettleRunnable(private val view: View, private val swiped: Boolean) : Runnable {
        override fun run() {
            // Keeps posting itself while the helper is still moving the view; the listener runs
            // only when the settle ends.
            if (dragHelper?.continueSettling(true) == true) {
                ViewCompat.postOnAnimation(view, this)
            } else if (swiped) {
                listener?.onSwipe(view)
            }
        }
    }

    companion object {

        private const val FLING_FACTOR = 10

        /**
         * The behaviour of [view] (a child of a [CoordinatorLayout]); one is set on it when it has
         * none yet.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): VerticalSwipeBehavior<V> {
            // Views whose parent is not a CoordinatorLayout are rejected with
            // IllegalArgumentException.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            (params.behavior as? VerticalSwipeBehavior<V>)?.let { return it }
            return VerticalSwipeBehavior<V>().also {
                params.behavior = it
                // Setting the params again makes the view lay out again with the new behavior.
                view.layoutParams = params
            }
        }
    }
}
