package ru.belnolor.components.utils

import android.animation.Animator

/**
 * Animator listener with empty callbacks, so a listener overrides only the ones it needs.
 */
abstract class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
