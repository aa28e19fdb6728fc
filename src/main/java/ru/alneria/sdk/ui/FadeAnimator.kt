/*
 * Fades a View in and out to match the visible flag, tracking one of four states and the time that
 * state began. Each change of the flag runs updateAnimation, which cancels any pending fade and
 * then either just switches the state or starts a ViewPropertyAnimator. The animator's end action
 * sets the final state and calls updateAnimation again, so a flag change made mid-fade is applied
 * afterwards.
 */
package ru.alneria.sdk.ui

import android.view.View
import android.view.ViewPropertyAnimator
import ru.alneria.sdk.Duration
import ru.alneria.sdk.TimePoint
import ru.alneria.sdk.milliseconds
import ru.alneria.sdk.max

/**
 * Вспомогательный для анимации показа/скрытия View. Умеет прерывать анимацию.
 */
internal class FadeAnimator(
    private val view: View,
    private val animationDuration: Duration = 300.milliseconds,
    private val showDelay: Duration = Duration.ZERO,
    private val hideDelay: Duration = 100.milliseconds,
    private val minVisibleDuration: Duration = Duration.ZERO
) {

    /**
     * Состояние, в котором должна быть view
     */
    var visible: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateAnimation()
        }

    private var state: State =
        if (view.visibility == View.VISIBLE) State.VISIBLE else State.INVISIBLE

    private var stateChangeTimePoint: TimePoint = TimePoint.now()
    /**
     * Time spent in the current state, clamped so it is never negative.
     */
    private val currentStateDuration: Duration
        get() = max(Duration.ZERO, TimePoint.now() - stateChangeTimePoint)

    private var animator: ViewPropertyAnimator? = null

    init {
        // The property starts as false, so for a VISIBLE view the setter runs updateAnimation,
        // which finds the state already VISIBLE and stops.
        visible = view.visibility == View.VISIBLE
    }


    private fun setState(value: State) {
        if (state == value) return
        stateChangeTimePoint = TimePoint.now()
        state = value
    }

    private fun updateAnimation() {
        when {
            // Once the start delay has passed the fade is under way, so it is left to finish; its
            // end action calls updateAnimation to apply the current flag.
            state == State.SHOW_ANIMATION && currentStateDuration > showDelay -> return
            state == State.HIDE_ANIMATION && currentStateDuration > hideDelay -> return
        }

        animator?.cancel()
        animator = null
        val visibilityState = state == State.VISIBLE || state == State.SHOW_ANIMATION

        if (visibilityState == visible) return

        when {
            visible -> when {
                // A hide still inside its start delay has not touched alpha yet, because its delay
                // is at least hideDelay, so only the state is reset.
                state == State.HIDE_ANIMATION -> setState(State.VISIBLE)
                else -> {
                    view.alpha = 0f
                    view.visibility = View.VISIBLE
                    setState(State.SHOW_ANIMATION)
                    animator = view.animate().also {
                        it.setDuration(animationDuration.inMilliseconds)
                        it.alpha(1f)
                        it.setStartDelay(showDelay.inMilliseconds)
                        it.withEndAction {
                            animator = null
                            setState(State.VISIBLE)
                            updateAnimation()
                        }
                    }
                    animator?.start()
                }
            }
            else -> when {
                // A show still inside its start delay is dropped by switching the state straight
                // to INVISIBLE.
                state == State.SHOW_ANIMATION -> setState(State.INVISIBLE)
                else -> {
                    // Example: minVisibleDuration 500 ms, shown for 200 ms and hideDelay 100 ms
                    // gives max(300, 100) = 300 ms; with the defaults the delay is 100 ms.
                    val delay = max(minVisibleDuration - currentStateDuration, hideDelay)
                    setState(State.HIDE_ANIMATION)
                    animator = view.animate().also {
                        it.setDuration(animationDuration.inMilliseconds)
                        it.alpha(0f)
                        it.setStartDelay(delay.inMilliseconds)
                        it.withEndAction {
                            animator = null
                            setState(State.INVISIBLE)
                            view.visibility = View.INVISIBLE
                            updateAnimation()
                        }
                    }
                    animator?.start()
                }
            }
        }
    }

    private enum class State {
        VISIBLE, INVISIBLE, SHOW_ANIMATION, HIDE_ANIMATION
    }
}
