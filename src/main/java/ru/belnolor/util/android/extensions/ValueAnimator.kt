/*
 * Starts a float animation at once, lasting speed ms, passes every frame's value to onChange, and
 * returns the running animator.
 */
package ru.belnolor.util.android.extensions

import android.animation.ValueAnimator

fun animateFloat(
    from: Float, to: Float,
    speed: Long,
    onChange: (value: Float) -> Unit,
): ValueAnimator = ValueAnimator.ofFloat(from, to).apply {
    addUpdateListener {
        onChange(it.animatedValue as Float)
    }
    duration = speed
    start()
}
