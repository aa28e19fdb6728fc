/*
 * A CoordinatorLayout overlay holding a single strip, 160 dp wide, that shows the shine drawable.
 * An ObjectAnimator slides the strip from just off the left edge to the container's width. Each
 * finished pass starts the next one after 200 ms while the view is shown. Attach and visibility
 * changes start the loop, and detach or a hidden state stops it. The current animator's identity
 * tells a natural end apart from a cancel.
 */
package ru.belnolor.components.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.dpToPxInt
import ru.belnolor.util.extensions.orFalse

class ShineLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    /**
     * Must be read before shiningView is first accessed, because createShiningView uses it for the
     * strip's background.
     */
    private var shineDrawableRes: Int = 0

    /**
     * Cleared before cancel in stopAnimation, so the end callback of a cancelled run sees a
     * mismatch and does not loop.
     */
    private var animator: Animator? = null
    /**
     * 0 marks the first pass, which starts without delay.
     */
    private var loopCount: Int = 0

    private val shiningView by lazy {
        createShiningView(context, this)
    }

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ShineLoaderView, 0, 0)
        shineDrawableRes =
            a.getResourceId(R.styleable.ShineLoaderView_shineDrawable, R.drawable.shine_default)
        a.recycle()

        elevation = dimenPx(R.dimen.common_elevation).toFloat()

        // Leaves the strip as the only child, so any children from XML are dropped.
        removeAllViews()
        addView(shiningView)
        // A freshly constructed child has usually not been laid out, so a one-shot listener waits
        // for its width before placing it.
        if (ViewCompat.isLaidOut(shiningView) && !shiningView.isLayoutRequested) {
            placeShineOffscreen()
        } else {
            shiningView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    shiningView.removeOnLayoutChangeListener(this)
                    placeShineOffscreen()
                }
            })
        }

        // Being clickable, the overlay consumes touches instead of letting them reach views
        // underneath.
        isClickable = true
        isFocusable = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startIfShown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Checks this view's own visibility, so a change on an ancestor still starts the animation
        // when this view itself is VISIBLE.
        if (this.visibility == VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    private fun placeShineOffscreen() {
        // Moves the strip left by its own width, e.g. 160 dp at density 2.0 gives a translationX
        // of -320.
        shiningView.translationX = -shiningView.width.toFloat()
    }

    private fun startAnimation() {
        // Keeps a second animator from starting while one is running.
        if (animator?.isRunning.orFalse()) {
            return
        }
        // With no width yet there is no end position, so the start is retried once after the next
        // layout.
        if (width == 0) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    removeOnLayoutChangeListener(this)
                    startAnimation()
                }
            })
            return
        }

        // Given a single value, the animator starts from the strip's current translationX, which
        // is offscreen after each end.
        val shineAnimator = ObjectAnimator.ofFloat(
            shiningView,
            TRANSLATION_X,
            width.toFloat()
        )
        animator = shineAnimator
        shineAnimator.apply {
            duration = 1400L
            startDelay = if (loopCount == 0) {
                0
            } else {
                200L
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                // Also fires after cancel, so a stopped strip goes back offscreen before the
                // identity check ends the loop.
                override fun onAnimationEnd(animation: Animator) {
                    placeShineOffscreen()
                    if (animator !== animation) {
                        return
                    }
                    // From the second pass on, startDelay becomes 200 ms.
                    loopCount++
                    startIfShown()
                }
            })
            start()
        }
    }

    private fun startIfShown() {
        if (isShown) {
            startAnimation()
        }
    }

    /**
     * Resetting loopCount makes the next start run without delay.
     */
    private fun stopAnimation() {
        val current = animator
        animator = null
        current?.cancel()
        loopCount = 0
    }

    private fun createShiningView(context: Context, view: ShineLoaderView): View {
        val shine = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                context.dpToPxInt(160),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundResource(view.shineDrawableRes)
        }

        return shine
    }

    private companion object
}
