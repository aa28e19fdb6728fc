package ru.belnolor.camera_review.presentation.camera

import androidx.lifecycle.SavedStateHandle
import java.io.File
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.presentation.BaseCameraViewCommand
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_review.navigation.ReviewCameraStartParams
import ru.belnolor.camera_review.presentation.camera.mapper.ReviewCameraUiDataMapper
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orZero

internal class ReviewCameraViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: ReviewCameraStartParams,
    private val uiDataMapper: ReviewCameraUiDataMapper,
    private val photoSaver: CameraPhotoSaver,
    private val dataPublisher: ReviewDataPublisher,
    cameraUploader: CameraUploader,
    watermarkMapper: WatermarkMapper,
    toastManager: ToastManager,
    dispatchersProvider: DispatchersProvider
) : BaseCameraViewModel(
    savedStateHandle,
    startParams,
    cameraUploader,
    watermarkMapper,
    toastManager,
    dispatchersProvider = dispatchersProvider
) {

    /**
     * Starting problem is initialProblem if given, else the category's first problem, else null
     * when the category is missing or has no problems.
     */
    private val viewPayload = createViewPayload(
        payload = ReviewCameraViewPayload(
            currentProblem = startParams.initialProblem
                ?: startParams.category?.problems?.firstOrNull()
        )
    )

    override fun getDefaultDescription(): CameraDescriptionUiData {
        return uiDataMapper.createDescription(viewPayload.value.currentProblem, startParams)
    }

    override fun getAllowedActionData(): CameraActionUiData {
        return uiDataMapper.createAction()
    }

    override fun getExtraActionData(): CameraActionUiData {
        return uiDataMapper.createSecondaryAction(startParams)
    }

    override fun getActions(): CameraActionsState {
        return when {
            // The "other" action only appears when the category has two or more problems; a null
            // category or list counts as zero.
            startParams.category?.problems?.size.orZero() > 1 -> CameraActionsState.DoneAndOther()
            else -> CameraActionsState.DoneOnly
        }
    }

    override fun savePhoto() {
        // Only new photos grouped under the current problem are saved, so shots kept from earlier
        // problems are not saved again.
        sessionWorker.newPhotos.filter {
            it.groupId == viewPayload.value.currentProblem?.id
        }.forEach {
            photoSaver.savePhoto(it.file)
        }
    }

    override fun getMaxPhotos(): Int {
        // With no current problem the limit is zero.
        return viewPayload.value.currentProblem?.max.orZero()
    }

    override fun onCameraStarted() {
        commands.post(
            BaseCameraViewCommand.ShowDialog(
                problemItems = uiDataMapper.createItems(
                    startParams = startParams,
                    photos = sessionWorker.photos
                ),
                onClick = {
                    onProblemClick(it)
                }
            )
        )
    }

    override fun getPhotos(): List<Photo> {
        val currentProblemId = viewPayload.value.currentProblem?.id
        // Photos are shown per problem; with no current problem only photos whose groupId is null
        // match.
        return sessionWorker.photos.filter { it.groupId == currentProblemId }
    }

    override suspend fun createPhoto(file: File): Photo {
        // Group id falls back from the problem id to the category id, then to NO_GROUP_ID, so
        // every photo gets a group.
        val groupId = viewPayload.value.currentProblem?.id ?: startParams.category?.id ?: NO_GROUP_ID
        return Photo(groupId, file)
    }

    override fun onPhotosPrepared(photos: List<Photo>) {
        super.onPhotosPrepared(photos)
        photos.forEach { photo ->
            dataPublisher.publishDamageUpdate(uiDataMapper.createNewDamage(photo, viewPayload.value.currentProblem))
        }
    }

    override fun onPhotosSelected(photos: List<Photo>) {
        super.onPhotosSelected(photos)
        photos.forEach { photo ->
            dataPublisher.publishNewDamage(uiDataMapper.createNewDamage(photo, viewPayload.value.currentProblem))
        }
    }

    // Switches the camera to the problem picked in the dialog.
    private fun onProblemClick(data: ClickData) {
        (data.payload as? ReviewProblem)?.let { problem ->
            finishPhotoSession()
            // The current session is finished before the reset so photos taken for the old problem
            // are handled before the problem changes.
            sessionWorker.reset()
            viewPayload.updateValue {
                copy(currentProblem = problem)
            }
            // Refreshes the view so the description and photo limit, which read the current
            // problem, match the new problem.
            updateViewState()
        }
    }

    companion object {
        private const val NO_GROUP_ID = "no_group_problems_id"
    }
}
