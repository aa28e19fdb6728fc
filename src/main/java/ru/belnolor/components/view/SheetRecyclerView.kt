/*
 * A RecyclerView that takes the touch stream from its parents. It blocks their interception from
 * ACTION_DOWN until ACTION_UP and still runs its own scrolling. A nested enforcer records how far
 * the finger moved before a drag starts. When the layout manager scrolls along only one axis, the
 * enforcer stops the scroll at the idle-to-dragging change if the movement was mostly along the
 * other axis.
 */
package ru.belnolor.components.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class SheetRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER

        // One object serves as both item-touch and scroll listener: touch events fill the deltas
        // that the scroll-state change then reads.
        val enforcer = SingleScrollDirectionEnforcer()
        addOnItemTouchListener(enforcer)
        addOnScrollListener(enforcer)

        // Goes through the override below, so the always-true handler is wrapped by dispatchTouch.
        setOnTouchListener(::consumeTouchEvent)
    }

    private fun consumeTouchEvent(v: View, event: MotionEvent): Boolean = true

    /**
     * Every listener, null included, is wrapped, so the parent-intercept handling and onTouchEvent
     * run on every event.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(
            /* l = */
            { v, event -> dispatchTouch(l, v, event) }
        )
    }

    private fun dispatchTouch(listener: OnTouchListener?, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Keeps ancestors, e.g. a sheet container, from taking the gesture while the finger is
            // down here.
            MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
        }

        // Called by hand because a touch listener that returns true stops the framework from
        // calling onTouchEvent, which would halt scrolling.
        view.onTouchEvent(event)
        return listener?.onTouch(view, event) ?: false
    }

    inner class SingleScrollDirectionEnforcer : OnItemTouchListener, OnScrollListener() {

        /**
         * -1 until the first ACTION_DOWN gives a pointer to track.
         */
        private var activePointerId = -1

        private var initialX = 0
        private var initialY = 0

        // Offset from the initial touch point, recorded while not dragging.
        private var deltaX = 0
        private var deltaY = 0

        /**
         * Holds the last state from onScrollStateChanged, and onInterceptTouchEvent reads it to
         * decide whether to update the deltas.
         */
        private var scrollState = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val oldState = scrollState
            scrollState = newState

            // Only the change from idle to dragging is judged; every other change just updates
            // scrollState.
            if (oldState != SCROLL_STATE_IDLE || newState != SCROLL_STATE_DRAGGING) return

            val layoutManager: LayoutManager? = recyclerView.layoutManager

            if (layoutManager == null) return

            val canScrollH = layoutManager.canScrollHorizontally()
            val canScrollV = layoutManager.canScrollVertically()
            // A layout manager that scrolls both ways or neither has no cross axis to check, so
            // nothing is stopped.
            if (canScrollH == canScrollV) return

            // With vertical-only scrolling, deltaX 30 and deltaY 5 make isVerticalScroll true and
            // the scroll is stopped. deltaX 5 and deltaY 30 leave both flags false and the drag
            // goes on.
            val isHorizontalScroll = canScrollH && abs(deltaY) > abs(deltaX)
            val isVerticalScroll = canScrollV && abs(deltaX) > abs(deltaY)
            if (!isVerticalScroll && !isHorizontalScroll) return

            recyclerView.stopScroll()
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    activePointerId = e.getPointerId(0)
                    // Adding 0.5 before truncating rounds the coordinate to the nearest pixel for
                    // non-negative values.
                    initialX = (e.x + 0.5f).toInt()
                    initialY = (e.y + 0.5f).toInt()
                }

                // A newly pressed finger becomes the tracked pointer and resets the starting
                // point.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    val actionIndex = e.actionIndex
                    activePointerId = e.getPointerId(actionIndex)
                    initialX = (e.getX(actionIndex) + 0.5f).toInt()
                    initialY = (e.getY(actionIndex) + 0.5f).toInt()
                }

                MotionEvent.ACTION_MOVE -> {
                    val index = e.findPointerIndex(activePointerId)

                    // The tracked pointer is not in this event, so the deltas are left as they
                    // were.
                    if (index < 0) return false

                    val x = (e.getX(index) + 0.5f).toInt()
                    val y = (e.getY(index) + 0.5f).toInt()
                    if (scrollState != SCROLL_STATE_DRAGGING) {
                        val dx = x - initialX
                        val dy = y - initialY

                        deltaX = dx
                        deltaY = dy
                    }
                }
            }

            // Never intercepts, so RecyclerView's own touch handling still runs. This listener
            // only observes.
            return false
        }

        // This won't get called because onInterceptTouchEvent returns false.
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }
    }
}
