/*
 * Actions for the done slot: skip, or done with an enabled flag.
 */
package ru.belnolor.camera_review.presentation.camera_root.data

sealed interface DoneRootCameraAction {

    data object Skip : DoneRootCameraAction

    data class Done(val isEnabled: Boolean) : DoneRootCameraAction

}
