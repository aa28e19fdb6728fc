/*
 * Runs a camera screen that files each photo under a review problem and reports new photos through
 * ReviewDataPublisher. The current problem sits in the view payload, and most overrides read it on
 * every access, so switching problems changes the description, photo limit, visible photos and the
 * group of new photos. When the camera starts, a dialog lists the problems. Picking one closes the
 * running photo session before the problem is swapped.
 */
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
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orZeroInt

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
     * The starting problem is the explicit one, otherwise the category's first problem, otherwise
     * null.
     */
    private val viewPayload = createViewPayload(
        initialValue = ReviewCameraViewPayload(
            currentProblem = startParams.initialProblem
                ?: startParams.category?.problems?.firstOrNull()
        )
    )

    override val defaultDescription: CameraDescriptionUiData
        get() = uiDataMapper.createDescription(viewPayload.value.currentProblem, startParams)

    override val allowedActionData: CameraActionUiData
        get() = uiDataMapper.createAction()

    override val extraActionData: CameraActionUiData
        get() = uiDataMapper.createSecondaryAction(startParams)

    override val actionsState: CameraActionsState
        get() = when {
            // A missing category counts as zero problems, so only two or more problems offer the
            // extra action; for example, three problems give DoneAndOther and one gives DoneOnly.
            startParams.category?.problems?.size.orZeroInt() > 1 -> CameraActionsState.DoneAndOther()
            else -> CameraActionsState.DoneOnly
        }

    override fun saveToGallery() {
        // Only cached photos grouped under the current problem are saved, not the whole session.
        sessionWorker.cachedPhotosList.filter {
            it.groupId == viewPayload.value.currentProblem?.id
        }.forEach {
            photoSaver.savePhoto(it.file)
        }
    }

    /**
     * With no current problem the limit is 0.
     */
    override val maxPhotos: Int
        get() = viewPayload.value.currentProblem?.max.orZeroInt()

    override fun onCameraStarted() {
        // Clicks in the problem dialog go to onProblemClick, which swaps the current problem.
        commands.setValue(
            BaseCameraViewCommand.ShowDialog(
                uiData = uiDataMapper.createItems(
                    params = startParams,
                    currentPhotos = sessionWorker.photosList
                ),
                clickAction = {
                    onProblemClick(it)
                }
            )
        )
    }

    override val photos: List<Photo>
        get() {
            val currentProblemId = viewPayload.value.currentProblem?.id
            // Shows only this problem's photos, so other problems' photos stay hidden but kept.
            return sessionWorker.photosList.filter { it.groupId == currentProblemId }
        }

    override suspend fun createPhoto(file: File): Photo {
        // The group is taken when the photo is created, so it follows the problem current at that
        // moment.
        val groupId = viewPayload.value.currentProblem?.id ?: startParams.category?.id ?: NO_GROUP_ID
        return Photo(groupId, file)
    }

    override fun onPhotosPrepared(photos: List<Photo>) {
        // Each prepared photo is sent as a damage update; selected photos below are sent as new
        // damage instead.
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
            // Both calls run before the payload changes, so the old session ends under the old
            // problem.
            sessionWorker.finalize()
            // Payloads that are not a ReviewProblem are ignored and leave the problem unchanged.
            viewPayload.update {
                copy(currentProblem = problem)
            }
            // Runs after the update because the description, maxPhotos and photos getters read the
            // new problem.
            updateViewState()
        }
    }

    companion object {
        /**
         * Group for photos taken when neither a problem nor a category is set.
         */
        private const val NO_GROUP_ID = "no_group_problems_id"
    }
}
