/*
 * Write side of the toast action channel, taking one UiAction per call.
 */
package ru.belnolor.deli_compose.presentation.toast_notification.action

import ru.belnolor.design_system.compose.common.UiAction

interface ToastActionPublisher {

    fun publish(data: UiAction)
}
