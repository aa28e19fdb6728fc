/*
 * Shows a toast over the activity's decor view entirely as a side effect of construction: Builder
 * collects ui data and a click action, and show() or showFallback() creates an instance whose init
 * does all the work. With ui data, init configures a new ToastNotificationContainer and adds it to
 * the decor view after force-dismissing containers already there. Without ui data it only removes
 * an existing container. Clicks go from the container's button listener through handleClick to the
 * caller's action.
 */
package ru.belnolor.design_system.components.toast_notification.builder

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.children
import ru.belnolor.design_system.components.toast_notification.delegate.ToastNotificationUiData
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Builder для показа ToastNotification
 *
 * В случае попытки показать несколько нотификаций одновременно,
 * будет показано только одно, остальные будут удалены
 *
 * [show] - показать нотификацию
 * [setClickAction] - обработчик нажатия на нотификацию
 * [setUiData] - данные для отображения
 * [showFallback] - ничего не показывать, а только убрать текущую нотификацию,
 * которая могла быть показана ранее
 */
class ToastNotification private constructor(
    private val activity: Activity?,
    private val uiData: ToastNotificationUiData?,
    private val clickAction: ((ClickData) -> Unit)?
) {

    class Builder(private val activity: Activity) {
        private var uiData: ToastNotificationUiData? = null
        private var clickAction: ((ClickData) -> Unit)? = null

        fun setClickAction(clickAction: ((ClickData) -> Unit)?): Builder {
            this.clickAction = clickAction
            return this
        }

        fun setUiData(uiData: ToastNotificationUiData?): Builder {
            this.uiData = uiData
            return this
        }

        /**
         * Passing null data sends init down the removal branch, so this only clears a toast shown
         * earlier.
         */
        fun showFallback() {
            ToastNotification(activity, null, null)
        }

        fun show() {
            ToastNotification(activity, uiData, clickAction)
        }
    }

    private var container: ToastNotificationContainer? = null

    init {
        when {
            // Builder always passes a non-null activity, so through Builder this branch is taken
            // only when uiData is null.
            uiData == null || activity == null -> attachToActivityDecor()
            else -> {
                val toast = ToastNotificationContainer(activity)
                toast.setPadding(uiData.padding)
                toast.setData(uiData.toastNotificationData)
                toast.setDismissStrategies(uiData.dismissStrategies)
                toast.setAutoDismissDelay(uiData.autoDismissDelay)
                toast.setOnClickListener { handleClick() }
                toast.isClickable = uiData.isClickable
                container = toast
                attachIfDetached()
            }
        }
    }

    private fun attachToast(parent: ViewGroup, toast: ToastNotificationContainer) {
        // addView rejects a view that already has a parent, so a container that is already
        // attached is left as is.
        if (toast.parent != null) return
        // Existing containers among the decor's children are force-dismissed before the new one is
        // added, so the new toast replaces them.
        parent.children.forEach { view ->
            if (view is ToastNotificationContainer) view.forceDismiss()
        }
        parent.addView(toast)
    }

    private fun ToastNotification.handleClick() {
        // clickAction runs only when both it and uiData.clickData are non-null; otherwise the
        // click does nothing here.
        this.uiData?.clickData?.let { clickAction?.invoke(it) }
    }

    private fun attachToActivityDecor() {
        val parent = activity?.window?.decorView
        if (parent is ViewGroup) dismissExistingToasts(parent)
    }

    private fun dismissExistingToasts(parent: ViewGroup) {
        // Stops at the first container found, because forceDismiss removes it from the parent and
        // shifts the indices this loop walks.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ToastNotificationContainer) {
                child.forceDismiss()
                break
            }
        }
    }

    private fun attachIfDetached() {
        val toast = container ?: return
        val parent = activity?.window?.decorView
        if (toast.parent == null && parent is ViewGroup) {
            attachToast(parent, toast)
        }
    }
}
