/*
 * Drives the page header's offset. Dragging the header itself is disabled, and snapToNearest picks
 * a resting offset and animates to it, passing each animated value to onOffsetChanged. The two
 * providers are read at snap time for the first step height and the total scroll range.
 */
package ru.belnolor.design_system.components.page_header

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class PageHeaderBehavior(
    private val firstStepHeightProvider: () -> Int,
    private val totalScrollRangeProvider: () -> Int,
    private val onOffsetChanged: (Int) -> Unit
) : AppBarLayout.Behavior() {
    /**
     * Created on the first animation and reused afterwards.
     */
    private var animator: ValueAnimator? = null

    init {
        setDragCallback(
            object : DragCallback() {
                // Returning false stops the header from being dragged directly.
                override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
            }
        )
    }

    private fun animateTo(offset: Int, duration: Long) {
        animator?.cancel()
        // This return comes after any running animation has been cancelled, so a snap to the
        // current offset still stops earlier motion.
        if (topAndBottomOffset == offset) return
        if (animator == null) {
            animator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                // Later calls reuse this animator and update its duration before starting.
                this.duration = duration
                addUpdateListener { animation ->
                    onOffsetChanged(animation.animatedValue as Int)
                }
            }
        } else {
            animator?.cancel()
        }
        animator?.duration = duration
        animator?.setIntValues(topAndBottomOffset, offset)
        animator?.start()
    }

    @Suppress("MagicNumber")
    fun snapToNearest() {
        val currentOffset = abs(topAndBottomOffset)
        // distance of the step being snapped, initially the first step height
        var end = firstStepHeightProvider()
        val totalDistance = totalScrollRangeProvider()
        val finalOffset = when {
            currentOffset <= end -> {
                // For example, with a first step of 60, offsets from 31 to 60 snap to -60, and
                // offsets from 0 to 30 snap back to 0.
                if (currentOffset > end / 2) -end else 0
            }
            else -> {
                val remainingDistance = totalDistance - end
                // For example, with a step of 60 and a range of 300, the remaining distance is
                // 240, so offsets above 180 collapse fully and offsets from 61 to 180 return to
                // -60.
                val offset = if (currentOffset > end + remainingDistance / 2) {
                    -totalDistance
                } else {
                    -end
                }
                end = remainingDistance
                offset
            }
        }

        // Longer distances take longer: moving from 200 to -300 over a step of 240 gives 150 ×
        // (100/240 + 1) ≈ 212 ms, and the result is capped at 300 ms.
        val animationDuration = minOf(
            ANIMATION_DURATION * ((abs(finalOffset + currentOffset).toFloat() / end) + 1),
            MAX_ANIMATION_DURATION.toFloat()
        )
        animateTo(finalOffset, animationDuration.toLong())
    }

    private companion object {
        const val ANIMATION_DURATION = 150L
        const val MAX_ANIMATION_DURATION = ANIMATION_DURATION * 2
    }
}
