/*
 * Lists the two door actions that a BLE command can request.
 */
package ru.belnolor.offline_mode.presentation

internal sealed interface OfflineModeBleCommand {
    data object OpenDoor : OfflineModeBleCommand
    data object CloseDoor : OfflineModeBleCommand
}
