/*
 * Offline-mode view state: shown-dialog flags, BLE progress, pack presence and the most recent BLE
 * command.
 */
package ru.belnolor.offline_mode.presentation

internal data class OfflineModeViewPayload(
    val isOfflineModeDialogShowed: Boolean,
    val isBleCommandInProgress: Boolean,
    val hasBlePack: Boolean,
    val lastOfflineModeBleCommand: OfflineModeBleCommand?,
    val isBleExecutionErrorShowed: Boolean
)
