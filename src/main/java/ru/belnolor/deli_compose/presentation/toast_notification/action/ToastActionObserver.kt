/*
 * Read side of the toast action channel: published UiAction values as a Flow.
 */
package ru.belnolor.deli_compose.presentation.toast_notification.action

import kotlinx.coroutines.flow.Flow
import ru.belnolor.design_system.compose.common.UiAction

interface ToastActionObserver {

    fun observe(): Flow<UiAction>
}
