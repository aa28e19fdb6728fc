/*
 * A CoordinatorLayout that hosts one ToastNotificationView and controls how it enters and leaves
 * the screen. The owner sets padding, data, dismiss strategies, delay and the click listener, then
 * adds it to a parent. The enter animation is set on the view at creation and plays once it is
 * drawn. Timer, swipe and click each end in dismiss, which runs the exit animation, or removes the
 * view at once after a swipe. forceDismiss skips animation, and all dismissal paths end in
 * detachFromParentAction.
 */
package ru.belnolor.design_system.components.toast_notification.builder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.updateLayoutParams
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.toast_notification.ToastNotificationData
import ru.belnolor.design_system.components.toast_notification.ToastNotificationView
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.databinding.ComponentToastNotificationContainerBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.swipe_behavior.VerticalSwipeBehavior

internal class ToastNotificationContainer constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    /**
     * Holds only the pending auto-dismiss callback, and removeCallbacksAndMessages(null) clears
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null

    private var autoDismissDelay = 3000L // 3 seconds
    /**
     * Read by the click listener to decide whether a click dismisses, and replaced by
     * setDismissStrategies.
     */
    private var dismissStrategies = ToastNotificationDismissStrategy.all

    private var swipeBehavior: VerticalSwipeBehavior<ToastNotificationView>? = null

    // после свайпа нотификация убирается сразу, без анимации скрытия
    private var removeImmediately = false

    /**
     * Runs before viewBindingProperty below is initialized, since Kotlin runs initializers in
     * declaration order, so nothing called here may touch viewBinding.
     */
    init {
        inflateLayout(R.layout.component_toast_notification_container)
        loadAnimations()
    }

    /**
     * In the layout editor the binding is created eagerly; at runtime it binds on the first access
     * to viewBinding.
     */
    private val viewBindingProperty: ViewBindingProperty<ViewGroup, ComponentToastNotificationContainerBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ComponentToastNotificationContainerBinding.bind(this))
        } else {
            LazyViewBindingProperty(emptyVbCallback()) {
                ComponentToastNotificationContainerBinding.bind(it)
            }
        }

    private val viewBinding by viewBindingProperty

    private fun loadAnimations() {
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_toast_exit).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) = Unit

                // Completes the animated dismiss by hiding and detaching the view once the exit
                // animation finishes.
                override fun onAnimationEnd(animation: Animation?) {
                    visibility = GONE
                    detachFromParentAction()
                }

                override fun onAnimationRepeat(animation: Animation?) = Unit
            })
        }

        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_toast_enter).apply {
            // Inside apply this assigns the container's View animation, so the enter animation is
            // pending and plays when the view is drawn after being added.
            animation = this
        }
    }

    /**
     * Counts from the start of the enter animation. With the default 3000 ms delay and a 300 ms
     * enter animation, the timer fires 3300 ms after posting, leaving the toast fully shown for
     * about 3000 ms.
     */
    private fun getDurationStartDismiss() = autoDismissDelay + (enterAnimation?.duration ?: 0L)

    private fun setAutoDismissEnabled(isEnabled: Boolean) {
        when {
            isEnabled -> handler.postDelayed({ dismiss() }, getDurationStartDismiss())
            else -> handler.removeCallbacksAndMessages(null)
        }
    }

    private fun setSwipeableEnabled(isEnabled: Boolean) {
        val binding = viewBinding
        when {
            !isEnabled -> swipeBehavior = null
            // A behavior is created only while the field is null, so enabling it again reuses the
            // existing one.
            swipeBehavior == null -> {
                swipeBehavior = VerticalSwipeBehavior.from(binding.toastView).apply {
                    setOnSwipeListener(
                        object : VerticalSwipeBehavior.OnSwipeListener {
                            override fun onSwipe(view: View) {
                                // Set before dismiss so the view is detached at once instead of
                                // animating a toast that was already swiped away.
                                removeImmediately = true
                                dismiss()
                            }
                        }
                    )
                }
            }
        }
    }

    fun dismiss() {
        // Cancels a pending timer so that a click or swipe dismiss is not followed by a second
        // one.
        handler.removeCallbacksAndMessages(null)
        if (removeImmediately) {
            detachFromParentAction()
        } else {
            // Clears the enter animation and restarts the exit from its beginning if dismiss is
            // called again mid-exit; the exit listener does the detaching.
            clearAnimation()
            exitAnimation?.cancel()
            exitAnimation?.let { startAnimation(it) }
        }
    }

    fun forceDismiss() {
        // Used when another toast replaces this one: pending timers and both animations are
        // cancelled, and removal happens now.
        handler.removeCallbacksAndMessages(null)
        exitAnimation?.cancel()
        enterAnimation?.cancel()
        detachFromParentAction()
    }

    private fun detachFromParentAction() {
        val parent = parent
        when {
            // Returns when the view is already detached, so dismiss, forceDismiss and the exit
            // listener can each reach this more than once without error.
            parent == null -> return
            else -> {
                clearAnimation()
                visibility = GONE
                (parent as ViewGroup).removeView(this@ToastNotificationContainer)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setInsetsListener { insets: Insets ->
            viewBinding.toastView.updateLayoutParams<LayoutParams> {
                // Left, right and bottom margins are set to zero; only the top inset pushes the
                // toast down.
                setMargins(0, insets.top, 0, 0)
            }
        }
    }

    fun setAutoDismissDelay(delay: Long) {
        autoDismissDelay = delay
    }

    /**
     * Forwards to toastView, leaving the container's own clickable flag as it is.
     */
    override fun setClickable(clickable: Boolean) {
        viewBinding.toastView.isClickable = clickable
    }

    fun setData(data: ToastNotificationData) {
        viewBinding.toastView.setData(data)
    }

    fun setDismissStrategies(dismissStrategies: List<ToastNotificationDismissStrategy>) {
        this.dismissStrategies = dismissStrategies
        // An empty list turns off timer, swipe and click dismissal, so the toast stays until
        // forceDismiss removes it, for example when the next toast is shown.
        setAutoDismissEnabled(dismissStrategies.contains(ToastNotificationDismissStrategy.TIMER))
        setSwipeableEnabled(dismissStrategies.contains(ToastNotificationDismissStrategy.SWIPE))
    }

    fun setOnClickListener(click: () -> Unit) {
        // Clicks come from toastView's button listener, not from the container, and the caller's
        // action runs before any dismiss.
        viewBinding.toastView.setButtonClickListener {
            click()
            if (dismissStrategies.contains(ToastNotificationDismissStrategy.CLICK)) dismiss()
        }
    }

    fun setPadding(padding: ComponentPadding) {
        viewBinding.containerLayout.applyPadding(padding)
    }
}
