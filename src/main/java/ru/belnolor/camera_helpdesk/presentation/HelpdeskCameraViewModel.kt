/*
 * Adapts the shared camera screen to helpdesk photos. Limits and texts come from the start params
 * and the mapper, and every photo it creates is tagged with one fixed group id. The session photo
 * lists it reads from sessionWorker are only filtered by that group, both for display and for
 * saving to the gallery, so photos of other groups in the same session stay out of this screen's
 * view.
 */
package ru.belnolor.camera_helpdesk.presentation

import androidx.lifecycle.SavedStateHandle
import java.io.File
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_helpdesk.navigation.HelpdeskCameraStartParams
import ru.belnolor.camera_helpdesk.presentation.mapper.HelpdeskUiDataMapper
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.domain.DispatchersProvider

internal class HelpdeskCameraViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val params: HelpdeskCameraStartParams,
    cameraUploader: CameraUploader,
    watermarkMapper: WatermarkMapper,
    private val photoSaver: CameraPhotoSaver,
    private val uiDataMapper: HelpdeskUiDataMapper,
    toastManager: ToastManager,
    dispatchersProvider: DispatchersProvider,
) : BaseCameraViewModel(
    savedStateHandle = savedStateHandle,
    startParams = params,
    uploader = cameraUploader,
    watermarkMapper = watermarkMapper,
    toastManager = toastManager,
    dispatchersProvider = dispatchersProvider,
) {

    /**
     * The mapper rebuilds this on each read, so the hint's plural form follows params.maxPhotos.
     */
    override val defaultDescription: CameraDescriptionUiData
        get() = uiDataMapper.createDescription(params.maxPhotos)

    override val allowedActionData: CameraActionUiData
        get() = uiDataMapper.createActionData()

    override fun saveToGallery() {
        // Uses the cached photos rather than all shown ones, and filters by group so only helpdesk photos
        // reach the gallery.
        sessionWorker.cachedPhotosList.filter { it.groupId == GROUP_ID }.forEach {
            photoSaver.savePhoto(it.file)
        }
    }

    override val maxPhotos: Int
        get() = params.maxPhotos

    /**
     * Tags each new photo with GROUP_ID. A photo without it would be dropped by the photos and
     * saveToGallery filters and would neither show nor reach the gallery.
     */
    override suspend fun createPhoto(file: File): Photo = Photo(
        groupId = GROUP_ID,
        file = file,
    )

    /**
     * Returns the same DoneOnly state on every read, whatever photos exist.
     */
    override val actionsState: CameraActionsState
        get() = CameraActionsState.DoneOnly

    /**
     * Only photos of this group are shown. For example, a session list with two helpdesk photos
     * and one photo of another group yields two.
     */
    override val photos: List<Photo>
        get() = sessionWorker.photosList.filter { it.groupId == GROUP_ID }

    private companion object {
        // Group id that marks photos taken by this feature
        const val GROUP_ID = "helpdesk_group"
    }
}
