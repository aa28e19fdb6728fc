package ru.belnolor.design_system.compose.toast

import androidx.compose.runtime.Stable

/**
 * State of a toast notification.
 */
@Stable
sealed interface ToastNotificationState {
    /**
     * Show the toast to the user. [autoDismissDelay] - duration before toast auto hide
     */
    fun show(autoDismissDelay: Long)

    /**
     * Set ui data for toast
     */
    fun setUiData(uiData: ToastUiData)

    /**
     * Dismiss the toast.
     */
    fun hide()

    /**
     * Whether the toast is currently being displayed.
     */
    val isVisible: Boolean

    /**
     * Current [ToastUiData]
     */
    val uiData: ToastUiData?

    /**
     * Value of toast auto dismiss [show]
     */
    val autoDismissDelay: Long
}
