/*
 * Holds everything one camera screen renders as a single immutable value: permission, flash,
 * shutter availability, description, action buttons, onboarding, zoom levels, preview visibility
 * and an optional information title. As a data class it is compared by value, and a new state is
 * made with copy, changing only the fields that differ.
 */
package ru.belnolor.camera.presentation

import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraAllowState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera.presentation.data.CameraFlashState
import ru.belnolor.camera.presentation.data.CameraOnboardingUiData
import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewUiData

data class BaseCameraViewState(
    val photosUiData: PhotoPreviewUiData,
    val cameraAllowState: CameraAllowState,
    val flashState: CameraFlashState,
    val makePhotoEnabled: Boolean,
    val descriptionUiData: CameraDescriptionUiData,
    val actionsState: CameraActionsState,
    val doneAction: CameraActionUiData,
    val otherAction: CameraActionUiData?,
    val cameraOnboardingUiData: CameraOnboardingUiData?,
    val supportedZoomLevelsUiData: List<Any>,
    val isShowPreview: Boolean,
    val informationTitle: CharSequence?
)
