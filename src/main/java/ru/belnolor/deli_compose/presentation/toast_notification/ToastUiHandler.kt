/*
 * Exposes the stream of toast commands that the toast composable collects and carries out.
 */
package ru.belnolor.deli_compose.presentation.toast_notification

import kotlinx.coroutines.flow.Flow

interface ToastUiHandler {
    val commands: Flow<ToastCommands>
}
