/*
 * Runs the camera screen for a single review problem on top of BaseCameraViewModel. It supplies
 * the photo limits, the button actions and the photo filtering for that problem. The current
 * problem lives in a view payload seeded from the start params, and most overrides read it. Only
 * session photos whose groupId equals the problem id count as this screen's photos, and the max
 * and min limits come from the problem. The done and other buttons are resolved from whether the
 * screen opened with photos, whether skipping is allowed and how many photos there are now. accept
 * and onOtherActionClicked act on the same resolution, so what a button shows matches what it
 * does. Each selected or prepared photo is published as a damage entity, and rent updates run only
 * between onResume and onPause.
 */
package ru.belnolor.camera_review.presentation.camera_root

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle

import java.io.File

import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationObserver
import ru.belnolor.camera.presentation.BaseCameraViewCommand
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera_review.R
import ru.belnolor.camera_review.navigation.ReviewCameraRootStartParams
import ru.belnolor.camera_review.presentation.camera_root.data.DoneRootCameraAction
import ru.belnolor.camera_review.presentation.camera_root.data.OtherRootCameraAction
import ru.belnolor.camera_review.presentation.camera_root.mapper.ReviewCameraRootToastFactory
import ru.belnolor.camera_review.presentation.camera_root.mapper.ReviewCameraUiDataRootMapper
import ru.belnolor.camera_review.presentation.camera_root.utils.ReviewCameraRootOnBoardingHelper
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.rent.domain.interactor.RentUpdater
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewCancelRidePublisher
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

internal class ReviewCameraRootViewModel(
    override val savedStateHandle: SavedStateHandle,
    params: ReviewCameraRootStartParams,
    private val uiDataMapper: ReviewCameraUiDataRootMapper,
    private val photoSaver: CameraPhotoSaver,

    private val reviewDataPublisher: ReviewDataPublisher,
    private val reviewCancelRidePublisher: ReviewCancelRidePublisher,
    private val rentUpdater: RentUpdater,

    private val resourceManager: ResourceManager,

    private val toastManager: ToastManager,
    private val rootToastFactory: ReviewCameraRootToastFactory,

    private val onBoardingHelper: ReviewCameraRootOnBoardingHelper,

    cameraUploader: CameraUploader,
    watermarkMapper: WatermarkMapper,
    titleInformationObserver: CameraTitleInformationObserver,
    dispatchersProvider: DispatchersProvider
) : BaseCameraViewModel(
    savedStateHandle = savedStateHandle,
    startParams = params,
    uploader = cameraUploader,
    watermarkMapper = watermarkMapper,
    toastManager = toastManager,
    titleInformationObserver = titleInformationObserver,
    dispatchersProvider = dispatchersProvider
) {

    /**
     * problem reads the payload on every access, so a changed payload changes the filtering, the
     * limits and the created photos at once.
     */
    private val viewPayload =
        createViewPayload(ReviewCameraRootViewPayload(problem = params.initialProblem))
    private val problem: ReviewProblem
        get() = viewPayload.value.problem

    override val allowedActionData: CameraActionUiData
        get() = uiDataMapper.mapDoneAction(resolveDoneAction())

    /**
     * hasPhotos is fixed when the screen is created from the initial photos; later deletions or
     * captures do not change it.
     */
    private val hasPhotos = params.initialPhotos.isNotEmpty()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below hasPhotos, or it would read false here. Onboarding starts only when the screen opens
     * without photos.
     */
    init {
        if (!hasPhotos) showOnBoarding()
    }

    private val allowSkip = true
    private val allowCancel = true
    private val titleInfoEnabled = true
    private var actionLocked: Boolean = false
    override val defaultDescription: CameraDescriptionUiData
        get() = CameraDescriptionUiData.empty()

    override val isTorchOnStart: Boolean
        get() = allowCancel

    /**
     * Back does not close the screen directly. It follows the same Back or Cancel routing as
     * onOtherActionClicked, so a screen opened without photos asks for confirmation first.
     */
    override fun onBackPressed() {
        onOtherActionClicked()
    }

    override fun saveToGallery() {
        // Saves to the gallery only the session photos tagged with the current problem id.
        sessionWorker.photosList.filter { it.groupId == problem.id }
            .forEach { photoSaver.savePhoto(it.file) }
    }

    override suspend fun createPhoto(file: File): Photo {
        // Tags each new photo with the current problem id, which is the key that photos and
        // saveToGallery filter on.
        return Photo(problem.id, file)
    }

    override val maxPhotos: Int
        get() = problem.max

    override val policyPhotoLimit: Int
        get() = problem.min

    override val emptyStateText: ComponentText?
        get() = when (onBoardingHelper.onBoarding) {
            true -> ComponentText(resourceManager.getString(R.string.a))
            false -> null
        }

    override val isPreviewEnabled: Boolean
        get() = actionLocked

    /**
     * Skip is chosen only when skipping is allowed, there are no photos now and the screen opened
     * without photos. Every other case is Done. Done is enabled when the policy limit is reached,
     * or when the screen opened with photos, skipping is allowed and all of them have been
     * removed. For example, with skipping allowed, opening with 2 photos and deleting both gives
     * Done(true) rather than Skip. Opening with none and taking none gives Skip.
     */
    private fun resolveDoneAction(): DoneRootCameraAction {
        val isEmpty = photos.isEmpty()
        val isDeleteAllowed = problem.isRootSkipPhotoAllowed && hasPhotos && isEmpty
        return when {
            problem.isRootSkipPhotoAllowed && isEmpty && !isDeleteAllowed -> DoneRootCameraAction.Skip
            else -> DoneRootCameraAction.Done(isPolicyLimitReached || isDeleteAllowed)
        }
    }

    private fun resolveOtherAction(): OtherRootCameraAction {
        return when {
            // The screen shows Back when it opened with photos and Cancel when it opened without.
            hasPhotos -> OtherRootCameraAction.Back
            else -> OtherRootCameraAction.Cancel
        }
    }

    override val extraActionData: CameraActionUiData
        get() = uiDataMapper.mapOtherAction(resolveOtherAction())

    override fun accept() {
        // An enabled Done accepts and closes. A disabled Done only shows a toast with the min
        // photo count. Skip closes through cancelAndClose without accepting.
        when (val action = resolveDoneAction()) {
            is DoneRootCameraAction.Done -> when (action.isEnabled) {
                true -> acceptAndClose()
                false -> showToast()
            }

            DoneRootCameraAction.Skip -> cancelAndClose()
        }
    }

    override fun onOtherActionClicked() {
        // Back closes at once, while Cancel first asks for confirmation in a dialog.
        when (resolveOtherAction()) {
            OtherRootCameraAction.Back -> cancelAndClose()
            OtherRootCameraAction.Cancel -> showCancelDialog()
        }
    }

    override val isLimitToastEnabled: Boolean
        get() = allowSkip

    override val isTitleInfoEnabled: Boolean
        get() = titleInfoEnabled

    override val isAllowedToZoom: Boolean
        get() = true

    /**
     * Extends the base rule: when the problem allows skipping, any single photo counts as enough.
     * For example, with min 3 and one photo taken, the limit counts as reached.
     */
    override val isPolicyLimitReached: Boolean
        get() = super.isPolicyLimitReached ||
                problem.isRootSkipPhotoAllowed && photos.isNotEmpty()

    private fun showCancelDialog() {
        // The dialog callback acts only on accept. It calls the base onBackPressed, which avoids
        // this class's override that would route through onOtherActionClicked again, and then
        // publishes a ride cancel.
        commands.setValue(
            BaseCameraViewCommand.ShowTitledDialog(
                uiData = uiDataMapper.buildDialog()
            ) { data ->
                data.dataId.runIfAccept {
                    super.onBackPressed()
                    reviewCancelRidePublisher.publishCancelRide()
                }
            }
        )
    }

    override val actionsState: CameraActionsState
        get() = CameraActionsState.DoneAndOther(isAlwaysVisible = true)

    override val photos: List<Photo>
        get() = sessionWorker.photosList.filter { it.groupId == problem.id }

    override fun onResume(owner: LifecycleOwner) {
        // Rent updates are started on resume and stopped on pause, so they run only while the
        // screen is in the foreground.
        rentUpdater.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        rentUpdater.stop()
    }

    private fun showToast() {
        toastManager.show(rootToastFactory.createMinPhotoToast(policyPhotoLimit))
    }

    /**
     * The base handling runs first. Then each selected photo is published as a new damage for the
     * current problem, with order set to the current time.
     */
    override fun onPhotosSelected(photos: List<Photo>) {
        super.onPhotosSelected(photos)
        photos.forEach {
            reviewDataPublisher.publishNewDamage(uiDataMapper.createNewDamage(it, problem))
        }
    }

    /**
     * Prepared photos are published as updates rather than new damages. They are built through the
     * same mapper call, so they carry a fresh order time.
     */
    override fun onPhotosPrepared(photos: List<Photo>) {
        super.onPhotosPrepared(photos)
        photos.forEach {
            reviewDataPublisher.publishDamageUpdate(uiDataMapper.createNewDamage(it, problem))
        }
    }

    private fun showOnBoarding() {
        // The callback refreshes the view state, so the empty-state text and the buttons follow
        // the onboarding state.
        onBoardingHelper.startOnBoarding(viewModel = this) {
            updateViewState()
        }
    }

    override fun takePhoto() {
        // Taking a photo ends onboarding first, then the base class captures it.
        onBoardingHelper.cancelOnBoarding()
        super.takePhoto()
    }
}
