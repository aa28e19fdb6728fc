/*
 * Lists the flow's destinations as a sealed class, so any when over a path must handle each one.
 * Each destination holds only the start parameters of its screen.
 */
package ru.belnolor.forgotten.navigation

import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.forgotten.navigation.params.ForgottenAttachmentsStartParams
import ru.belnolor.picker.navigation.PickerStartParams

/**
 * Every navigation target of the forgotten-things flow; ForgottenRouterImpl's when covers each one.
 */
sealed class ForgottenPath {

    /**
     * Disclaimer and Forgotten take the same ForgottenStartParams type, so the subclass alone
     * tells which screen is meant.
     */
    data class Disclaimer(val params: ForgottenStartParams) : ForgottenPath()

    data class Forgotten(val params: ForgottenStartParams) : ForgottenPath()

    data class Attachments(val params: ForgottenAttachmentsStartParams) : ForgottenPath()

    data class ImagePicker(val params: PickerStartParams) : ForgottenPath()

    data class Camera(val params: ForgottenCameraFlowStartParams) : ForgottenPath()
}
