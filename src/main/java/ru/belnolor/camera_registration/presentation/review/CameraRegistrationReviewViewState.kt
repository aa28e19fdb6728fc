package ru.belnolor.camera_registration.presentation.review

import java.io.File
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.data.text.ComponentText

/**
 * The photo under review, the message of a refused upload with its action buttons, and whether
 * the upload is still running.
 */
data class CameraRegistrationReviewViewState(
    val imagePath: File,
    val message: ComponentText,
    val actionButtons: List<ActionButtonWidgetUiData>,
    val isLoading: Boolean,
)
