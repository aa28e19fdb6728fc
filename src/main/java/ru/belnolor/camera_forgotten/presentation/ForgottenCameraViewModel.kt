/*
 * Adapts BaseCameraViewModel to the forgotten camera. Start params supply the photo limit and the
 * title flag, and the mapper builds the description and the done label. Every photo created here
 * is tagged with one fixed group id. The base sessionWorker can hold photos from any group, so
 * this class filters by that id for both the visible list and the gallery export. The id must stay
 * the same in createPhoto and in both filters, or photos drop out of the list or the export.
 */
package ru.belnolor.camera_forgotten.presentation

import androidx.lifecycle.SavedStateHandle
import java.io.File
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraStartParams
import ru.belnolor.camera_forgotten.presentation.mapper.ForgottenCameraUiDataMapper
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.domain.DispatchersProvider

class ForgottenCameraViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: ForgottenCameraStartParams,
    cameraUploader: CameraUploader,
    watermarkMapper: WatermarkMapper,
    private val photoSaver: CameraPhotoSaver,
    private val uiDataMapper: ForgottenCameraUiDataMapper,
    toastManager: ToastManager,
    dispatchersProvider: DispatchersProvider,
) : BaseCameraViewModel(
    savedStateHandle,
    startParams,
    cameraUploader,
    watermarkMapper,
    toastManager,
    dispatchersProvider = dispatchersProvider,
) {

    /**
     * A getter, so the mapper reads resources again on each access.
     */
    override val defaultDescription: CameraDescriptionUiData
        get() = uiDataMapper.createDescription(
            startParams.maxPhotos,
            startParams.showTitle
        )

    override val allowedActionData: CameraActionUiData
        get() = uiDataMapper.createActions()

    override val maxPhotos: Int
        get() = startParams.maxPhotos

    /**
     * Only the done action is allowed, which matches the single label built by createActions.
     */
    override val actionsState: CameraActionsState
        get() = CameraActionsState.DoneOnly

    override suspend fun createPhoto(file: File) = Photo(GROUP_ID, file)

    /**
     * Reads photosList, while saveToGallery reads cachedPhotosList, so the two methods may see
     * different sets.
     */
    override val photos: List<Photo>
        get() = sessionWorker.photosList.filter { it.groupId == GROUP_ID }

    override fun saveToGallery() {
        // Saves matching photos one at a time, and photos of other groups in the same session are
        // skipped.
        sessionWorker.cachedPhotosList.filter { it.groupId == GROUP_ID }.forEach { photo ->
            photoSaver.savePhoto(photo.file)
        }
    }

    companion object {

        private const val GROUP_ID = "forgotten_group"
    }
}
