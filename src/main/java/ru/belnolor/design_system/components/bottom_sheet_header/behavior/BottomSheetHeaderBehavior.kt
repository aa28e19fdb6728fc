package ru.belnolor.design_system.components.bottom_sheet_header.behavior

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.abs
import kotlin.math.min
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeader
import com.google.android.material.appbar.AppBarLayout
import ru.belnolor.util.android.utils.sheet.SheetBehavior

/**
 * Couples an AppBarLayout header to a sheet behaviour, locking sheet drag while the header itself
 * is collapsing or expanding and snapping it to one of three offsets.
 */
internal class BottomSheetHeaderBehavior(
    private val headerProvider: () -> BottomSheetHeader,
    private val firstStepHeightProvider: () -> Int,
    private val sheetBehaviorProvider: () -> SheetBehavior?,
    private val offsetListener: (offset: Int) -> Unit,
) : AppBarLayout.Behavior() {

    private var lastTouchY: Float = 0f
    private var offsetAnimator: ValueAnimator? = null

    // Switches the sheet dragging state while a finger moves over the header; snaps on cancel.
    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        val handled = super.onTouchEvent(parent, child, ev)
        // Only finger input changes the sheet lock; other tool types get the base handling alone.
        if (ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) return handled

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                offsetAnimator?.apply { if (isRunning) cancel() }
                // Header offsets are zero or negative, so the absolute value is compared with the
                // full scroll range; the sheet may be dragged only when the header is fully
                // expanded.
                val isFullyExpanded = abs(getTopAndBottomOffset()) == headerProvider().totalScrollRange
                sheetBehaviorProvider()?.setDragLocked(!isFullyExpanded)
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val isDirectionDown = ev.y > lastTouchY
                val isExpanded = getTopAndBottomOffset() != 0
                val isFullyExpanded = abs(getTopAndBottomOffset()) == headerProvider().totalScrollRange
                // Moving up is handled by the header until it reaches the full scroll range; moving
                // down is handled by it until the offset returns to zero.
                val isExpandCase = !isDirectionDown && !isFullyExpanded
                val isCollapseCase = isDirectionDown && isExpanded
                val isActive = isExpandCase || isCollapseCase

                lastTouchY = ev.y
                sheetBehaviorProvider()?.setDragLocked(isActive)
            }
            MotionEvent.ACTION_CANCEL -> {
                lastTouchY = ev.y
                sheetBehaviorProvider()?.setDragLocked(false)
                snapToNearestStep()
            }
            MotionEvent.ACTION_UP -> {
                sheetBehaviorProvider()?.setDragLocked(false)
            }
        }

        return handled
    }

    fun snapToNearestStep() {
        val firstStep = firstStepHeightProvider()
        val currentOffset = abs(getTopAndBottomOffset())
        // Snap targets are 0, -firstStep and -totalScrollRange; each band snaps past its midpoint.
        // Example: firstStep 100, range 300, offset 210 is above 100 + 200 / 2 = 200, so it snaps
        // to -300.
        val (secondStep, destinationOffset) = when {
            currentOffset <= firstStep -> {
                val secondStep = firstStep
                val destinationOffset = if (currentOffset > (firstStep / 2)) -firstStep else 0
                secondStep to destinationOffset
            }
            else -> {
                val totalScrollRange = headerProvider().totalScrollRange
                val numberOfSecondSteps = totalScrollRange - firstStep
                val secondStep = numberOfSecondSteps
                val destinationOffset =
                    if (currentOffset > firstStep + (numberOfSecondSteps / 2)) {
                        -totalScrollRange
                    } else {
                        -firstStep
                    }
                secondStep to destinationOffset
            }
        }

        // currentOffset is positive while destinationOffset is negative, so the distance adds
        // them; duration is capped at 300 ms and grows from 150 ms with progress.
        val distance = destinationOffset + currentOffset
        // A zero step, when firstStep equals the range or is zero, divides by zero and gives
        // Infinity or NaN; min then yields 300 or 0.
        val progress = abs(distance).toFloat() / secondStep
        val duration = min(((progress + 1) * 150).toLong(), 300)
        animateToOffset(destinationOffset, duration)
    }

    private fun animateToOffset(offset: Int, duration: Long) {
        offsetAnimator?.cancel()
        // Nothing is animated when the header is already at the target offset.
        if (getTopAndBottomOffset() == offset) return

        when {
            // One animator is reused; its duration is set on creation and again before each
            // start.
            offsetAnimator == null -> offsetAnimator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                this.duration = duration
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Int
                    setTopAndBottomOffset(value)
                    offsetListener(value)
                }
            }
            else -> offsetAnimator?.cancel()
        }

        // Starts from the live offset so an interrupted snap continues smoothly.
        offsetAnimator?.duration = duration
        offsetAnimator?.setIntValues(getTopAndBottomOffset(), offset)
        offsetAnimator?.start()
    }

    // Snaps the header to the nearest step after the base handling (the library's fling-end hook
    // is package-private; a nested scroll, fling included, ends here).
    override fun onStopNestedScroll(
        parent: CoordinatorLayout,
        layout: AppBarLayout,
        target: View,
        type: Int
    ) {
        super.onStopNestedScroll(parent, layout, target, type)
        snapToNearestStep()
    }

    // Stops a running snap animation once a nested scroll is accepted.
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        val nestedScroll = super.onStartNestedScroll(
            parent,
            child,
            directTargetChild,
            target,
            nestedScrollAxes,
            type,
        )
        // A new nested scroll takes over from any snap in progress.
        if (nestedScroll) offsetAnimator?.apply { if (isRunning) cancel() }
        return nestedScroll
    }

    private companion object
}
