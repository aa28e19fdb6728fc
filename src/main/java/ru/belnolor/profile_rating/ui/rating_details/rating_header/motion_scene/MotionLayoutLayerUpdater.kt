package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Drives a header layer's MotionLayout: plays a transition once the layout is ready, and moves the
 * layers of every constraint set down by the top inset.
 */
internal class MotionLayoutLayerUpdater {

    private var pendingAnimation: Runnable? = null
    private var animatedLayout: MotionLayout? = null
    private var appliedTop = 0

    /**
     * Runs [applyTransition] on the next frame and animates the transition it set to its end; a
     * call before that frame replaces the pending one.
     */
    fun animate(motionLayout: MotionLayout, applyTransition: () -> Unit) {
        reset()
        val animation = Runnable {
            pendingAnimation = null
            applyTransition()
            motionLayout.transitionToEnd()
        }
        pendingAnimation = animation
        animatedLayout = motionLayout
        motionLayout.post(animation)
    }

    /**
     * Shifts the top margin of [layerIds] in each constraint set by the change of [top] since the
     * last call, shows [startId] again and then calls [onUpdated].
     */
    fun updateLayers(
        top: Int,
        startId: Int,
        layerIds: List<Int>,
        motionLayout: MotionLayout,
        onUpdated: () -> Unit,
    ) {
        val shift = top - appliedTop
        if (shift != 0) {
            motionLayout.constraintSetIds?.forEach { setId ->
                val constraintSet = motionLayout.getConstraintSet(setId) ?: return@forEach
                layerIds.forEach { layerId ->
                    val layout = constraintSet.getConstraint(layerId)?.layout ?: return@forEach
                    constraintSet.setMargin(layerId, ConstraintSet.TOP, layout.topMargin + shift)
                }
                motionLayout.updateState(setId, constraintSet)
            }
            appliedTop = top
            if (motionLayout.constraintSetIds?.contains(startId) == true) {
                motionLayout.transitionToState(startId, 0)
            }
        }
        onUpdated()
    }

    /** Drops an animation that has not started yet. */
    fun reset() {
        pendingAnimation?.let { animatedLayout?.removeCallbacks(it) }
        pendingAnimation = null
    }
}
