/*
 * Actions for the secondary slot of the root camera: back or cancel.
 */
package ru.belnolor.camera_review.presentation.camera_root.data

sealed interface OtherRootCameraAction {

    data object Back : OtherRootCameraAction

    data object Cancel : OtherRootCameraAction

}
