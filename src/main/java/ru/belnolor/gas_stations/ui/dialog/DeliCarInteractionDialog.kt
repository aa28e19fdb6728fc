/*
 * Shows a full-screen dialog that the user cannot cancel, in which the action button grows from
 * its laid-out size until it covers the container, and then shows the circles, the icon and the
 * message. onStart sets the message text, dispatches create to the dialog's lifecycle owner, makes
 * the window full-screen with no dimming and hides the system bars. It then starts the expansion
 * once the container has a measured size. onStop dispatches destroy. The running animator is kept
 * in a field so that dismiss can stop it without its end listener firing.
 */
package ru.belnolor.gas_stations.ui.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.view.animation.LinearInterpolator

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import kotlin.math.max

import ru.belnolor.components.R
import ru.belnolor.components.databinding.DialogCarInteractionBinding
import ru.belnolor.components.utils.SimpleAnimatorListener
import ru.belnolor.deli_components.dialog.DeliDialogLifecycleOwner
import ru.belnolor.deli_components.dialog.extensions.viewBinding
import ru.belnolor.util.android.extensions.dpToPxInt
import ru.belnolor.util.android.extensions.setVisible

internal class DeliCarInteractionDialog(
    context: Context,
    private val buttonText: String
) : Dialog(context, R.style.CarInteractionDialog) {

    private val contentView = View.inflate(context, R.layout.dialog_car_interaction, null)

    /**
     * Created on first use, which is the first onStart. It receives create on every onStart and
     * destroy on every onStop.
     */
    private val lifecycleOwner by lazy { DeliDialogLifecycleOwner() }

    private val viewBinding by viewBinding { DialogCarInteractionBinding.bind(contentView) }

    /**
     * Set by animateExpand and cleared only by cancelAnimator.
     */
    private var animator: ValueAnimator? = null

    init {
        setContentView(contentView)
        // Back presses and touches outside do not close the dialog, so it closes only through an
        // explicit dismiss call.
        setCancelable(false)
    }

    override fun dismiss() {
        // The animator is stopped before the window goes away, so the end listener never reveals
        // views on a dismissed dialog.
        cancelAnimator()
        super.dismiss()
    }

    /**
     * If this runs before the expansion finishes, the end listener runs afterwards and makes
     * messageText visible again.
     */
    fun showErrorAction(onErrorAction: () -> Unit) = with(viewBinding) {
        circlesView.showError(onErrorAction)
        messageText.setVisible(false)
    }

    override fun onStart() {
        super.onStart()

        viewBinding.messageText.text = buttonText

        lifecycleOwner.dispatchCreate()
        window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            // The window fills the screen, and the default dimming behind the dialog is removed.
            clearFlags(FLAG_DIM_BEHIND)
        }
        window?.let {
            // The controller is bound to the container, and it hides the status and navigation
            // bars together.
            WindowInsetsControllerCompat(it, viewBinding.container)
                .hide(WindowInsetsCompat.Type.systemBars())
        }

        with(viewBinding) {
            container.setVisible(true)

            // The expansion needs the container's measured size, so wait for its layout if necessary
            if (ViewCompat.isLaidOut(container) && !container.isLayoutRequested) {
                animateExpand(actionButton)
            } else {
                container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the expansion starts only once.
                        // Without this, the requestLayout calls made on each animation frame would
                        // start new animations.
                        view.removeOnLayoutChangeListener(this)
                        animateExpand(actionButton)
                    }
                })
            }
        }
    }

    override fun onStop() {
        super.onStop()
        lifecycleOwner.dispatchDestroy()
    }

    private fun cancelAnimator() {
        // Listeners are removed before cancel because ValueAnimator.cancel also calls
        // onAnimationEnd, which would otherwise reveal the circles, icon and message.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    private fun animateExpand(view: View) = with(viewBinding) {
        val cornerRadius = context.dpToPxInt(200).toFloat()
        // mutate keeps corner changes from reaching other views that share this drawable. The cast
        // throws if the button background is not a GradientDrawable.
        val background = view.background.mutate() as GradientDrawable

        val initialWidth = view.width
        val deltaWidth = container.width - initialWidth
        val initialHeight = view.height
        // The target height is the container height plus twice the radius, so the rounded top can
        // extend past the container's bottom edge.
        val deltaHeight = container.height - initialHeight + 2 * cornerRadius

        animator = ValueAnimator.ofFloat(
            0f,
            1f
        ).apply {
            // The animation lasts one second with constant speed. Each frame interpolates the size
            // from the initial value to the initial value plus the delta.
            duration = 1000L
            interpolator = LinearInterpolator()
            addListener(object : SimpleAnimatorListener() {
                // This runs after the button reaches full size. It makes the circles, icon and
                // message visible and starts the circles animation with an empty callback.
                override fun onAnimationEnd(animation: Animator) {
                    with(viewBinding) {
                        circlesView.setVisible(true)
                        circlesView.runAnimation {}
                        iconImage.setVisible(true)
                        messageText.setVisible(true)
                    }
                }
            })
            addUpdateListener {
                val progress = it.animatedFraction

                // The radius stays at cornerRadius until progress reaches 0.5, then grows linearly
                // to twice that value. With cornerRadius 600 px, progress 0.25 gives 600 and
                // progress 0.75 gives 900.
                val newRadius = max(progress * cornerRadius * 2f, cornerRadius)
                val halfNewRadius = newRadius / 2f

                with(background) {
                    // The values are (x, y) pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners. The top corners get an ellipse whose height is half its
                    // width, and the bottom corners stay square.
                    cornerRadii = floatArrayOf(
                        newRadius,
                        halfNewRadius,
                        newRadius,
                        halfNewRadius,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                }

                with(view) {
                    // For example, with a 300 px button in a 1080 px container, the delta is 780,
                    // so at progress 0.5 the width becomes 690.
                    layoutParams.width = (deltaWidth * progress + initialWidth).toInt()
                    layoutParams.height = (deltaHeight * progress + initialHeight).toInt()
                    // The mutated background is set again, and requestLayout is called, so each
                    // frame's radii and size are applied.
                    this.background = background
                    requestLayout()
                }
            }
            start()
        }
    }

    companion object
}
