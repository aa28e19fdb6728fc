/*
 * Lets callers request a toast or its removal; the auto-dismiss delay defaults to 3000 ms.
 */
package ru.belnolor.deli_compose.presentation.toast_notification

import ru.belnolor.design_system.compose.toast.ToastUiData

interface ToastManager {
    fun show(uiData: ToastUiData, autoDismissDelay: Long = 3000L)
    fun hide()
}
