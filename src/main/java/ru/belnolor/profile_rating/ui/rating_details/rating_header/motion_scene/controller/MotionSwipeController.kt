/*
 * Wraps a MotionLayout and turns its transition callbacks into swipe events for one
 * MotionSwipeControllerListener. Each end id maps to next or prev, and callbacks toward a disabled
 * direction are dropped. Completing at a disabled end resets the layout to D to A at the last
 * reported progress. Reaching B or C reports a swipe start and rewinds to D to A at 0, while other
 * completions snap the reported progress to 1 or 0. Nothing is observed until
 * setTransitionListener registers the adapter.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.controller

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.RatingHeaderMotionSwipeControllerBinding
import ru.belnolor.util.android.extensions.inflateLayout

internal class MotionSwipeController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: MotionSwipeControllerListener? = null

    /**
     * Last progress passed to the listener; it is also what gets restored on the layout when a
     * completion is rejected.
     */
    private var progress = 0f
    /**
     * -1 means no end id is recorded, so the next transition start is reported whatever its end.
     */
    private var dragStateId = -1

    private var nextEnabled = true
    private var prevEnabled = true

    // Inflated before the binding is created so that edit mode can bind right away
    init {
        inflateLayout(R.layout.h)
    }

    private val viewBinding by
        if (isInEditMode) {
            EagerViewBindingProperty<MotionSwipeController, RatingHeaderMotionSwipeControllerBinding>(
                RatingHeaderMotionSwipeControllerBinding.bind(this)
            )
        } else {
            LazyViewBindingProperty<MotionSwipeController, RatingHeaderMotionSwipeControllerBinding> {
                RatingHeaderMotionSwipeControllerBinding.bind(it)
            }
        }

    /**
     * Built once, so repeated setTransitionListener calls register the same adapter instance;
     * controller captures the outer view so the adapter can call its private members.
     */
    private val motionLayoutListener by lazy {
        val controller = this

        object : TransitionAdapter() {
            override fun onTransitionChange(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // Progress is never forwarded for transitions toward B or C, nor toward an end
                // whose direction is disabled.
                if (controller.isIntermediateTransition(endId) || !controller.canSwipeTo(endId)) return
                controller.dispatchProgress(progress)
            }

            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
                if (controller.isIntermediateTransition(endId) || !controller.canSwipeTo(endId)) return
                controller.updateDragState(endId)
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                if (controller.canSwipeTo(currentId)) {
                    controller.handleTransitionDragState(currentId)
                } else {
                    controller.viewBinding.motionLayout.setTransition(R.id.D, R.id.A)
                    controller.viewBinding.motionLayout.progress = controller.progress
                }
            }
        }
    }

    private fun dispatchProgress(progress: Float) {
        this.progress = progress
        listener?.onSwipeProgress(progress)
    }

    private fun updateDragState(endTransitionDragStateId: Int) {
        // Repeated starts toward the same end are not reported again; only a change of end id
        // emits onSwipeSettled and resets progress to 0.
        if (dragStateId == endTransitionDragStateId) return
        dragStateId = endTransitionDragStateId
        val direction = endTransitionDragStateId.directionOf()
        listener?.onSwipeSettled(direction)
        dispatchProgress(0f)
    }

    /**
     * A and B count as next; every other id, including C and D, counts as prev.
     */
    private fun Int.directionOf(): MotionSwipeDirection =
        when (this) {
            R.id.A, R.id.B -> MotionSwipeDirection.SwipeToNext
            else -> MotionSwipeDirection.SwipeToPrev
        }

    private fun canSwipeTo(endTransitionDragStateId: Int): Boolean =
        when (endTransitionDragStateId.directionOf()) {
            MotionSwipeDirection.SwipeToNext -> nextEnabled
            MotionSwipeDirection.SwipeToPrev -> prevEnabled
        }

    private fun isIntermediateTransition(transitionId: Int): Boolean =
        transitionId == R.id.B || transitionId == R.id.C

    private fun Int.isStartTransition(): Boolean = this == R.id.D

    fun handleTransitionDragState(transitionDragStateId: Int) {
        if (isIntermediateTransition(transitionDragStateId)) return steer(transitionDragStateId)

        // D alone is the start state, so at most one of these flags holds. For example, completing
        // at A with progress 0.8 reports 1, and completing at D with 0.3 reports 0. A non-D end
        // with progress above 1 reports nothing.
        val toNextTransition = progress <= 1f && !transitionDragStateId.isStartTransition()
        val toPrevTransition = progress >= 0f && transitionDragStateId.isStartTransition()

        if (toNextTransition) dispatchProgress(1f)
        if (toPrevTransition) dispatchProgress(0f)
    }

    private fun steer(transitionDragStateId: Int) {
        val direction = transitionDragStateId.directionOf()
        listener?.onSwipeStarted(direction)

        // Clearing the recorded end makes the next transition start get reported even if it
        // targets the same end as before.
        dragStateId = -1

        dispatchProgress(0f)

        viewBinding.motionLayout.setTransition(R.id.D, R.id.A)
        viewBinding.motionLayout.progress = progress
    }

    /**
     * Passing null keeps the adapter registered but turns every listener call into a no-op.
     */
    fun setTransitionListener(listener: MotionSwipeControllerListener?) {
        this.listener = listener
        viewBinding.motionLayout.setTransitionListener(motionLayoutListener)
    }

    /**
     * Only sets the flag; it takes effect from the next MotionLayout callback and leaves the
     * running transition untouched.
     */
    fun setDirectionEnabled(direction: MotionSwipeDirection, isEnabled: Boolean) {
        when (direction) {
            MotionSwipeDirection.SwipeToNext -> nextEnabled = isEnabled
            MotionSwipeDirection.SwipeToPrev -> prevEnabled = isEnabled
        }
    }
}
