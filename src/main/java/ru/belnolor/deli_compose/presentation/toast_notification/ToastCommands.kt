/*
 * Defines the two commands that the toast manager sends to the composable that shows or hides the
 * toast.
 */
package ru.belnolor.deli_compose.presentation.toast_notification

import ru.belnolor.design_system.compose.toast.ToastUiData

sealed interface ToastCommands {
    /**
     * The composable passes autoDismissDelay unchanged to the toast state's show call.
     */
    data class ShowToast(
        val uiData: ToastUiData,
        val autoDismissDelay: Long,
    ) : ToastCommands

    data object HideToast : ToastCommands
}
