/*
 * Drives the camera screen for car-condition photos, filling in the hooks of BaseCameraViewModel.
 * Every photo it creates is tagged with one group id, and the same id filters what is shown and
 * what is saved to the gallery. When the CarPhotoMLCheck feature is enabled, each new photo is run
 * through the image validator. On accept, the rent-stop flow is marked finished at once if every
 * cached photo's result is reliable or missing; otherwise a dialog is shown first. Back marks the
 * flow canceled. The validator is initialized in init and closed in onCleared.
 */
package ru.belnolor.camera_condition.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import ru.belnolor.camera.data.CameraSessionWorker
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.presentation.BaseCameraViewCommand
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_condition.domain.ImageValidator
import ru.belnolor.camera_condition.navigation.ConditionCameraStartParams
import ru.belnolor.camera_condition.presentation.mapper.ConditionCameraUiDataMapper
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isDisabled
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class ConditionCameraViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: ConditionCameraStartParams,
    private val imageValidator: ImageValidator,
    private val photoSaver: CameraPhotoSaver,
    private val uiDataMapper: ConditionCameraUiDataMapper,
    private val rentStopFlowDataPublisher: RentStopFlowDataPublisher,
    private val dialogFactory: ConditionCameraDialogFactory,
    cameraUploader: CameraUploader,
    watermarkMapper: WatermarkMapper,
    toastManager: ToastManager,
    dispatchersProvider: DispatchersProvider,
) : BaseCameraViewModel(
    savedStateHandle = savedStateHandle,
    startParams = startParams,
    uploader = cameraUploader,
    watermarkMapper = watermarkMapper,
    toastManager = toastManager,
    dispatchersProvider = dispatchersProvider
) {

    init {
        // Initialization is launched asynchronously in viewModelScope, so construction does not
        // wait for it.
        viewModelScope.launchWithStrategy {
            imageValidator.initialize()
        }
    }

    override val actionsState: CameraActionsState
        get() = CameraActionsState.DoneOnly

    override val isAllowedToZoom: Boolean
        get() = true

    override val defaultDescription: CameraDescriptionUiData
        get() = uiDataMapper.mapHintToDescription(startParams.hintPayload)

    /**
     * Only photos tagged with GROUP_ID are exposed, even though the session may hold others.
     */
    override val photos: List<Photo>
        get() = sessionWorker.photosList.filter { it.groupId == GROUP_ID }

    // Keeps only as many sent photos as still fit into the total photo count
    override fun processSession(sessionWorker: CameraSessionWorker): List<Photo> {
        // Cached photos are always kept, and sent photos are added only as room allows. Example:
        // total 5, cached 3, sent 4 gives 3 + 2 = 5. Example: total 2, cached 3 gives only the 3
        // cached photos. Example: total 5, cached 2, sent 2 keeps all 4.
        val cachedPhotos = sessionWorker.cachedPhotosList
        val sentPhotos = sessionWorker.sentPhotosList

        // With nothing sent, or with the ML check disabled, the sent photos are ignored entirely.
        if (sentPhotos.isEmpty() || Feature.CarPhotoMLCheck.isDisabled()) {
            return cachedPhotos
        }

        val needTotalPhotoCount = startParams.totalPhotos
        val cachedPhotosCount = cachedPhotos.size
        val uploadedPhotosSize = sentPhotos.size
        // This case applies when cached plus sent photos exceed the total but the cached photos
        // alone do not.
        val areNotYetUploadedPhotosNeeded =
            needTotalPhotoCount < cachedPhotosCount + uploadedPhotosSize &&
                    cachedPhotosCount <= needTotalPhotoCount
        // This case applies when the total is positive and smaller than the number of cached
        // photos, so no sent photo can fit.
        val areUploadedPhotosCountNeeded =
            needTotalPhotoCount in 1 until cachedPhotosCount

        val neededPhotos = when {
            areNotYetUploadedPhotosNeeded -> {
                val freePlacesForNotYetUploadedPhotos =
                    needTotalPhotoCount - cachedPhotos.size
                sentPhotos.take(freePlacesForNotYetUploadedPhotos)
            }

            areUploadedPhotosCountNeeded -> {
                emptyList()
            }

            else -> {
                sentPhotos
            }
        }

        return cachedPhotos + neededPhotos
    }

    override fun saveToGallery() {
        // Only cached photos of this group are written to the gallery; sent photos are not saved.
        sessionWorker.cachedPhotosList
            .filter { it.groupId == GROUP_ID }
            .forEach { photoSaver.savePhoto(it.file) }
    }

    override val allowedActionData: CameraActionUiData
        get() = uiDataMapper.mapButtonToActionUiData(startParams.buttonPayload)

    override val maxPhotos: Int
        get() = startParams.maxPhotos

    override fun accept() {
        val canFinishFlowWithoutDialog =
            sessionWorker.cachedPhotosList.all { it.mlResult?.isReliable ?: true }

        if (canFinishFlowWithoutDialog) {
            completeRentStopFlow()
        } else {
            showConditionDialog()
        }
    }

    override fun onBackPressed() {
        // The flow is marked canceled before the base back handling runs.
        rentStopFlowDataPublisher.updateStopFlowData { previousFlowData ->
            previousFlowData.markFlowCanceled()
        }

        super.onBackPressed()
    }

    override suspend fun createPhoto(file: File): Photo {
        return Photo(
            groupId = GROUP_ID,
            file = file,
            mlResult = if (Feature.CarPhotoMLCheck.isEnabled()) {
                // Any exception from checkImage is caught and becomes a null mlResult, which
                // accept treats as reliable.
                runCatching {
                    imageValidator.checkImage(file)
                }.getOrNull()
            } else {
                null
            }
        )
    }

    override fun onCleared() {
        imageValidator.close()
        super.onCleared()
    }

    private fun completeRentStopFlow() {
        // The flow state is set to Finished before acceptAndClose runs.
        rentStopFlowDataPublisher.updateStopFlowData { previousFlowData ->
            previousFlowData.markFlowFinished()
        }

        acceptAndClose()
    }

    private fun RentStopFlowData.markFlowFinished(): RentStopFlowData {
        return copy(flowState = RentStopFlowData.FlowState.Finished)
    }

    private fun RentStopFlowData.markFlowCanceled(): RentStopFlowData {
        return copy(flowState = RentStopFlowData.FlowState.Canceled)
    }

    private fun showConditionDialog() {
        val dialogData = dialogFactory.buildDialogData()
        // The dialog callback passes the clicked action's dataId to runIfAccept. The factory sets
        // ACCEPT on its secondary button and CANCEL on its primary one.
        commands.setValue(
            BaseCameraViewCommand.ShowTitledDialog(
                uiData = dialogData,
            ) { action ->
                action.dataId.runIfAccept { completeRentStopFlow() }
            }
        )
    }

    private companion object {

        /**
         * This id tags every photo created here and filters both photos and saveToGallery.
         */
        const val GROUP_ID = "car_condition_group"
    }
}
