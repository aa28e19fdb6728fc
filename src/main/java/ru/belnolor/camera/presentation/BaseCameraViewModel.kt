/*
 * A base view model for a camera screen: it turns camera permission, torch, zoom, animation
 * onboarding and session photos into one BaseCameraViewState, and sends BaseCameraViewCommand
 * events for the view to carry out. The mutable screen data lives in a lazily built payload.
 * Nearly every handler updates that payload and then calls updateViewState, which combines it with
 * the subclass's photos, limits and action data and copies the result into the state LiveData.
 * Photos flow through the injected CameraSessionWorker: a finished shot becomes a Photo through
 * the subclass's createPhoto and is added to the session, and finishing the session hands the
 * lists on to the uploader. Leaving goes through acceptAndClose or cancelAndClose, which publish a
 * result, destroy the camera and navigate away.
 */
package ru.belnolor.camera.presentation

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import timber.log.Timber
import java.io.File
import ru.belnolor.camera.R
import ru.belnolor.camera.data.CameraSessionWorker
import ru.belnolor.camera.domain.entity.CameraAnimationType
import ru.belnolor.camera.domain.entity.CameraResult
import ru.belnolor.camera.domain.errors.CameraFlowException
import ru.belnolor.camera.domain.interactor.CameraAnimationOnboardingObserver
import ru.belnolor.camera.domain.interactor.CameraAnimationOnboardingPublisher
import ru.belnolor.camera.domain.interactor.CameraResultPublisher
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationObserver
import ru.belnolor.camera.domain.mapper.CameraAnimationDtoMapper
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraAllowState
import ru.belnolor.camera.presentation.data.CameraDescriptionUiData
import ru.belnolor.camera.presentation.data.CameraFlashState
import ru.belnolor.camera.presentation.mapper.BaseCameraToastFactory
import ru.belnolor.camera.presentation.mapper.BaseCameraUiDataMapper
import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewUiData
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActionIds
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActions
import ru.belnolor.gallery.navigation.params.GalleryStartParams.PhotoData
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.torch_api.domain.manager.TorchManager
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isIn
import ru.belnolor.util.extensions.orOne
import ru.belnolor.util.extensions.orTrue

/**
 * Subclasses supply maxPhotos, photos, createPhoto, saveToGallery and the description and action
 * data, and the open flags below switch optional behaviour on. titleInformationObserver may be
 * null, and it is only read when isTitleInfoEnabled is true.
 */
abstract class BaseCameraViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: CameraStartParams,
    private val uploader: CameraUploader,
    private val watermarkMapper: WatermarkMapper,
    private val toastManager: ToastManager,
    private val titleInformationObserver: CameraTitleInformationObserver? = null,
    private val dispatchersProvider: DispatchersProvider,
) : BaseViewModel(), KoinComponent {

    private companion object {
        private const val TAG = "BaseCameraViewModel"
    }

    /**
     * Hard cap checked by isMaxPhotosReached before each shot; once it is reached, takePhoto shows
     * the limit toast instead of taking a photo.
     */
    abstract val maxPhotos: Int

    /**
     * Compares the subclass's photos with policyPhotoLimit. For example, with a Mandatory policy
     * requiring 3 and two photos taken, this is false.
     */
    open val isPolicyLimitReached: Boolean
        get() = photos.size >= policyPhotoLimit

    open val isPreviewEnabled: Boolean
        get() = true

    open val isLimitToastEnabled: Boolean
        get() = false

    open val isTitleInfoEnabled: Boolean
        get() = false

    open val isTorchOnStart: Boolean
        get() = false

    open val isAllowedToZoom: Boolean
        get() = false

    /**
     * Only a CameraPolicy.Mandatory policy contributes requiredPhotos; for any other policy the
     * null result goes through orOne.
     */
    open val policyPhotoLimit: Int
        get() = (startParams.policy as? CameraPolicy.Mandatory)?.requiredPhotos.orOne()

    open val emptyStateText: ComponentText?
        get() = null

    open val extraActionData: CameraActionUiData?
        get() = null

    abstract suspend fun createPhoto(file: File): Photo

    abstract val photos: List<Photo>

    abstract val defaultDescription: CameraDescriptionUiData

    abstract val actionsState: CameraActionsState

    abstract val allowedActionData: CameraActionUiData

    /**
     * Actions offered in the gallery preview opened by openGallery. The Delete id carries TAG,
     * which observeGalleryActions filters on, so that gallery's delete comes back to this view
     * model.
     */
    protected open val galleryActions: List<GalleryActions>
        get() = listOf(
            GalleryActions(
                actionId = GalleryActionIds.Delete(TAG),
                title = resourceManager.getString(R.string.gallery_action_delete)
            ),
            GalleryActions(
                actionId = GalleryActionIds.Back,
                title = resourceManager.getString(R.string.gallery_action_back)
            )
        )

    /**
     * Shared with subclasses; it holds the session's photo lists (photosList, sentPhotosList,
     * cachedPhotosList) that this class reads and changes.
     */
    protected val sessionWorker: CameraSessionWorker by inject()

    private val torchManager: TorchManager by inject()
    private val permissionsChecker: PermissionsChecker by inject()
    /**
     * Resolved with a CameraPath type qualifier, so this is the coordinator bound for camera
     * navigation.
     */
    private val coordinator: Coordinator<CameraPath> by inject(TypeQualifier(CameraPath::class))
    private val resultPublisher: CameraResultPublisher by inject()
    protected val toastFactory: BaseCameraToastFactory by inject()
    private val animationDtoMapper: CameraAnimationDtoMapper by inject()
    private val animationOnboardingPublisher: CameraAnimationOnboardingPublisher by inject()
    private val animationOnboardingObserver: CameraAnimationOnboardingObserver by inject()
    private val uiDataMapper: BaseCameraUiDataMapper by inject()
    private val resourceManager: ResourceManager by inject()
    private val savingSettingsInteractor: SavingPhotoToGallerySettingsInteractor by inject()
    private val galleryActionsObserver: GalleryActionsObserver by inject()

    /**
     * Both are lazy, and state's initializer reads payload, so on first access payload is built
     * first; payload reads whether the torch is on at that moment to pick the initial flash.
     */
    private val payload by lazy { createPayload() }
    private val state by lazy { createStateLiveData() }

    val stateLiveData: MutableLiveData<BaseCameraViewState>
        get() = state

    /**
     * Advances as takePhoto increments currentAnimationPosition. Once the position runs past the
     * list, for example position 3 with three animations, Empty is returned.
     */
    private val currentAnimationType: CameraAnimationType
        get() {
            val animations = payload.value.cameraAnimations
            val position = payload.value.currentAnimationPosition
            return animations.getOrElse(position) { CameraAnimationType.Empty }
        }

    private val isMaxPhotosReached: Boolean
        get() = photos.size >= maxPhotos

    /**
     * Commands the view carries out: start or destroy the camera, take a photo, toggle flash or
     * zoom, and request permissions.
     */
    val commands = createEventLiveData<BaseCameraViewCommand>()

    open fun onCameraStarted() {

    }

    open fun accept() = acceptAndClose()

    open fun onBackPressed() = cancelAndClose()

    /**
     * The second action button (extraActionData); a camera that shows it handles the click.
     */
    open fun onOtherActionClicked() {

    }

    open fun onPhotosSelected(photos: List<Photo>) {

    }

    open fun onPhotosPrepared(photos: List<Photo>) {

    }

    /**
     * The photo, torch, title and gallery flows are collected before the camera permission request
     * is sent, so a result arriving in onPermissionResult finds them already running.
     */
    override fun onInit() {
        super.onInit()
        // A subclass that asks for the torch on start calls turnOn here; exitCamera makes the
        // reverse call with turnOff.
        if (isTorchOnStart) torchManager.turnOn()
        listenPhotos()
        listenTorchChanges()
        listenTitleInformationChanges()
        observeGalleryActions()
        requestCameraPermission()
    }

    override fun onPaused() {
        super.onPaused()
        // Saves the session's photos under the key that listenPhotos reads, so a recreated view
        // model restarts the session with them instead of startParams.initialPhotos.
        savedStateHandle["photos"] = sessionWorker.photosList
    }

    /**
     * finishPhotoSession runs before finalize and before the result is published. It hands the
     * sent photos to onPhotosPrepared, removes them from the uploader and adds the remaining
     * cached list to it. The Accept result then carries the session's elapsed seconds.
     */
    protected fun acceptAndClose() {
        refreshCameraState()
        onCleared()
        finishPhotoSession()
        sessionWorker.finalize()
        resultPublisher.publishResult(CameraResult.Accept(sessionWorker.getElapsedSeconds()))
        exitCamera()
    }

    /**
     * Cancel deletes the cached photos before finalizing and publishes Cancel. It skips
     * finishPhotoSession, so no photos are added to the uploader.
     */
    protected fun cancelAndClose() {
        refreshCameraState()
        onCleared()
        sessionWorker.deleteCachedPhotos()
        sessionWorker.finalize()
        resultPublisher.publishResult(CameraResult.Cancel)
        exitCamera()
    }

    /**
     * Rebuilds the whole view state from the payload and the subclass values. It does nothing
     * while state has no value, and it keeps isShowPreview from the current state.
     */
    protected fun updateViewState() {
        val payload = payload.value
        val allowed = payload.cameraPermission is PermissionStatus.Allowed
        val state = if (allowed) CameraAllowState.Allowed(isMaxPhotosReached)
        else CameraAllowState.Denied

        val photos = photos
        val policyLimitReached = isPolicyLimitReached
        val policyPhotoLimit = policyPhotoLimit
        // The empty state checks both the subclass's photos and the session's sent list, so one
        // selected photo is enough to drop emptyStateText.
        val isEmptyPhotos = photos.isEmpty() && sessionWorker.sentPhotosList.isEmpty()
        val animationType = resolveAnimationType()

        val onboardingUiData = uiDataMapper.mapOnboardingUiData(
            animationType, if (isEmptyPhotos) emptyStateText else null,
            payload.cameraPermission is PermissionStatus.Allowed
        )
        // An Empty animation falls back to the subclass's defaultDescription. Any other animation
        // uses buildDescription, even when its hint is null and the description comes out empty.
        val description = animationType.takeIf { it !is CameraAnimationType.Empty }
            ?.let { buildDescription(it) } ?: defaultDescription

        // Until the policy limit is reached the description is shown instead of the actions,
        // unless the actions state is always shown
        val actionsState = this.actionsState.let { current ->
            if ((!policyLimitReached || isEmptyPhotos) && state !is CameraAllowState.Denied &&
                !current.isAlwaysVisible
            ) {
                // Example: a Mandatory policy needs 2, one photo is taken, permission is allowed
                // and the actions are not always visible. The limit is not reached, so Description
                // is used; with 2 photos the subclass's actionsState is used instead.
                CameraActionsState.Description
            } else {
                current
            }
        }

        val supportedZoomLevelsUiData = uiDataMapper.mapZoomLevels(
            payload.wideAngleCameraAvailable, payload.supportedLevelZooms, payload.currentLevelZoom
        )

        // When permission is denied, the done button comes from the mapper rather than
        // allowedActionData, and onActionClicked sends its click to handlePermissionStatus.
        val action = when (state) {
            is CameraAllowState.Allowed -> allowedActionData
            is CameraAllowState.Denied -> uiDataMapper.createActionData()
        }

        // The names are qualified because the local vals payload and state above shadow the lazy
        // properties.
        this@BaseCameraViewModel.state.value?.let { viewState ->
            this@BaseCameraViewModel.state.value = viewState.copy(
                photosUiData = uiDataMapper.mapPhotoPreview(photos, policyPhotoLimit, state),
                cameraAllowState = state,
                flashState = uiDataMapper.mapFlashState(state, this.payload.value),
                makePhotoEnabled = this@BaseCameraViewModel.payload.value.makePhotoAvailable && allowed,
                descriptionUiData = description,
                actionsState = actionsState,
                doneAction = action,
                otherAction = extraActionData,
                cameraOnboardingUiData = onboardingUiData,
                supportedZoomLevelsUiData = supportedZoomLevelsUiData,
                isShowPreview = viewState.isShowPreview,
                informationTitle = payload.informationTitle,
            )
        }
    }

    /**
     * CAMERA is checked again with the checker, so a call without the permission actually granted
     * is ignored. startCamera runs only if the payload had not already recorded Allowed, which
     * keeps a second StartCamera command from being sent.
     */
    fun onCameraPermissionGranted() {
        if (!permissionsChecker.arePermissionsGranted(CAMERA)) return
        if (payload.value.cameraPermission !is PermissionStatus.Allowed) startCamera()
        payload.update { copy(makePhotoAvailable = true, cameraPermission = PermissionStatus.Allowed) }
        updateViewState()
        requestStoragePermissionIfNeeded()
    }

    fun onShutterClicked() {
        // Reads the rendered state rather than the payload, so shots are refused until
        // updateViewState has published Allowed.
        if (state.value?.cameraAllowState !is CameraAllowState.Allowed) return
        takePhoto()
    }

    fun onDescriptionClicked() {
        // A click while the description is shown does nothing; any other click behaves like the
        // action button.
        if (state.value?.actionsState == CameraActionsState.Description) return
        onActionClicked()
    }

    /**
     * Only a change in wide-angle availability rewrites the zoom data and resets it to Default. An
     * equal report re-sends a non-default current zoom so the camera applies it again. The stored
     * flag is false whenever isAllowedToZoom is false, so with zoom disallowed, each report of
     * true takes the first branch again.
     */
    fun onZoomAvailabilityChanged(available: Boolean, levelZooms: List<DeliCameraXZoom>) {
        if (payload.value.wideAngleCameraAvailable != available) {
            val isZoomAvailable = available && isAllowedToZoom
            payload.update {
                copy(
                    wideAngleCameraAvailable = isZoomAvailable,
                    supportedLevelZooms = levelZooms,
                    currentLevelZoom = DeliCameraXZoom.Default
                )
            }
            updateViewState()
        } else if (payload.value.currentLevelZoom != DeliCameraXZoom.Default) {
            commands.setValue(BaseCameraViewCommand.ToggleZoom(payload.value.currentLevelZoom))
        }
    }

    /**
     * The sent photos go to onPhotosPrepared and are removed from the uploader and from the
     * session. The cached list left afterwards is what finishPhotoSession passes on.
     */
    protected open fun processSession(sessionWorker: CameraSessionWorker): List<Photo> {
        val newPhotos = sessionWorker.sentPhotosList
        onPhotosPrepared(newPhotos)
        uploader.removePhotos(newPhotos)
        sessionWorker.deleteSentPhotos()
        return sessionWorker.cachedPhotosList
    }

    /**
     * Saving to the gallery needs both the storage permission and the setting, and it runs before
     * processSession changes the session's lists.
     */
    fun finishPhotoSession() {
        if (
            permissionsChecker.arePermissionsGranted(WRITE_EXTERNAL_STORAGE) &&
            savingSettingsInteractor.isSavePhotoToGallery()
        ) saveToGallery()
        val photos = processSession(sessionWorker)
        onPhotosSelected(photos)
        uploader.addPhotos(photos)
    }

    abstract fun saveToGallery()

    /**
     * Called for each torch state the torch manager emits; it stores the matching flash, sends
     * ToggleFlash and rebuilds the state.
     */
    private fun applyTorchState(isTorchEnabled: Boolean) {
        val deliCameraXFlash =
            if (isTorchEnabled) DeliCameraXFlash.Torch else DeliCameraXFlash.Off
        payload.update { copy(cameraFlash = deliCameraXFlash) }
        commands.setValue(BaseCameraViewCommand.ToggleFlash(payload.value.cameraFlash))
        updateViewState()
    }

    private fun requestCameraPermission() =
        commands.setValue(BaseCameraViewCommand.RequestPermission(CAMERA))

    /**
     * Storage is requested only when saving to the gallery is on and the permission is not
     * granted. A denied result turns the setting off in onPermissionResult, so the request is not
     * repeated.
     */
    private fun requestStoragePermissionIfNeeded() {
        if (savingSettingsInteractor.isSavePhotoToGallery() &&
            !permissionsChecker.arePermissionsGranted(WRITE_EXTERNAL_STORAGE)
        ) commands.setValue(BaseCameraViewCommand.RequestPermission(WRITE_EXTERNAL_STORAGE))
    }

    /**
     * Marks the animation at the current position as shown; takePhoto calls this before it
     * advances the position.
     */
    private fun publishAnimationOnboarding() {
        animationOnboardingPublisher.markAnimationShown(currentAnimationType)
    }

    private fun showLimitReachedToast() =
        toastManager.show(toastFactory.createPhotoLimitToast(maxPhotos))

    private fun showInfoToast() =
        toastManager.show(toastFactory.createInformationToast())

    /**
     * Starts the back lens with the payload's current flash and fixed capture parameters.
     */
    private fun startCamera() {
        val flash = payload.value.cameraFlash
        val params = DeliCameraXParams(
            photoWidth = 1080,
            photoHeight = 1440,
            quality = 80,
            manualFocusEnabled = false,
            format = DeliCameraXParams.Format.JPG
        )
        commands.setValue(BaseCameraViewCommand.StartCamera(flash, DeliCameraXLens.Back, params))
    }

    /**
     * Only DeleteImage actions tagged with TAG or the other accepted tag are handled. The photo is
     * matched by absolute path and passed to addPhoto, which moves it to the sent list. Errors in
     * the flow go through ignoreError.
     */
    private fun observeGalleryActions() {
        galleryActionsObserver.observeActions()
            .filterIsInstance<GalleryAction.DeleteImage>()
            .filter { it.requestTag.isIn(TAG, "GalleryRequestCode") }
            .onEach { action ->
                sessionWorker.photosList.find { it.file.absolutePath == action.imagePath }
                    ?.let(::addPhoto)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun listenPhotos() {
        // Photos saved in onPaused are used when present, otherwise the start params' photos. Each
        // emission of the session rebuilds the view state, and errors are only logged.
        sessionWorker.startSession(savedStateHandle.get<List<Photo>>("photos") ?: startParams.initialPhotos)
            .onEach { updateViewState() }
            .catch { e -> Timber.d(e) }
            .launchIn(viewModelScope)
    }

    private fun listenTitleInformationChanges() {
        // Skipped unless the subclass enables it; with a null observer nothing is collected.
        if (!isTitleInfoEnabled) return
        titleInformationObserver?.data
            ?.onEach { informationTitle ->
                payload.update { copy(informationTitle = informationTitle) }
                updateViewState()
            }
            ?.launchIn(viewModelScope)
    }

    private fun listenTorchChanges() {
        torchManager.observeState()
            .onEach(::applyTorchState)
            .launchIn(viewModelScope)
    }

    /**
     * Permission starts as Denied and changes only through permission callbacks. The flash matches
     * whether the torch is on when the payload is first read.
     */
    private fun createPayload(): ViewPayload<BaseCameraViewPayload> {
        val cameraAnimations = animationDtoMapper.mapAnimations(startParams.animationPayload)
        val isTorchOn = torchManager.isOn()
        val cameraFlash = if (isTorchOn) DeliCameraXFlash.Torch else DeliCameraXFlash.Off
        return createViewPayload(
            BaseCameraViewPayload(
                makePhotoAvailable = true,
                flashAvailable = true,
                wideAngleCameraAvailable = false,
                supportedLevelZooms = emptyList(),
                currentLevelZoom = DeliCameraXZoom.Default,
                cameraPermission = PermissionStatus.Denied,
                cameraFlash = cameraFlash,
                cameraAnimations = cameraAnimations,
            )
        )
    }

    /**
     * Built once, while the payload's permission is still Denied. The first state therefore shows
     * the Denied layout, the description and an empty done action until updateViewState runs.
     */
    private fun createStateLiveData(): MutableLiveData<BaseCameraViewState> {
        val animationType = resolveAnimationType()
        val onboardingUiData = uiDataMapper.mapOnboardingUiData(
            animationType, emptyStateText,
            payload.value.cameraPermission is PermissionStatus.Allowed
        )
        val descriptionUiData = buildDescription(animationType)
        return createLiveData(
            BaseCameraViewState(
                photosUiData = PhotoPreviewUiData.empty,
                cameraAllowState = CameraAllowState.Denied,
                flashState = CameraFlashState.Gone,
                makePhotoEnabled = true,
                descriptionUiData = descriptionUiData,
                actionsState = CameraActionsState.Description,
                doneAction = CameraActionUiData.empty(),
                otherAction = null,
                cameraOnboardingUiData = onboardingUiData,
                supportedZoomLevelsUiData = emptyList(),
                isShowPreview = isPreviewEnabled,
                informationTitle = null,
            )
        )
    }

    /**
     * The refresh first marks the current animation shown and rebuilds the state; the photo is
     * then moved into the session's sent list.
     */
    private fun addPhoto(photo: Photo) {
        refreshCameraState()
        sessionWorker.moveToSent(photo)
        if (isLimitToastEnabled) showInfoToast()
    }

    /**
     * The shutter is locked by clearing makePhotoAvailable until onPhotoReady or onPhotoError sets
     * it again, so a second tap meanwhile returns early. Example: at position 0 the first
     * animation is marked shown and the position becomes 1 before MakePhoto is sent with the
     * watermark strings.
     */
    open fun takePhoto() {
        val payload = payload.value
        if (!payload.makePhotoAvailable) return
        if (isMaxPhotosReached) {
            showLimitReachedToast()
            return
        }
        publishAnimationOnboarding()
        val currentAnimationPosition = payload.currentAnimationPosition + 1
        this.payload.update {
            copy(makePhotoAvailable = false, currentAnimationPosition = currentAnimationPosition)
        }
        updateViewState()
        commands.setValue(BaseCameraViewCommand.MakePhoto(watermarkMapper.getWatermarks().filterIsInstance<String>()))
    }

    private fun destroyCamera() =
        commands.setValue(BaseCameraViewCommand.DestroyCamera)

    private fun exitCamera() {
        // Runs turnOff when isForceDisableFlashOnExit is set; the camera is destroyed before
        // navigating away.
        if (startParams.isForceDisableFlashOnExit) torchManager.turnOff()
        destroyCamera()
        coordinator.navigate(CameraPath.Exit)
    }

    /**
     * The id is compared with groupAndPath, not with the file path alone.
     */
    private fun findPhotoById(photoId: String): Photo? =
        photos.find { it.groupAndPath == photoId }

    /**
     * Every refresh goes through refreshState, which is final, so each one marks the current
     * animation shown and rebuilds the view state.
     */
    private fun refreshCameraState() {
        refreshState()
    }

    /**
     * The onboarding observer picks the animation from the current one and the number of photos.
     */
    private fun resolveAnimationType(): CameraAnimationType =
        animationOnboardingObserver.resolveAnimationType(currentAnimationType, photos.size)

    /**
     * An animation without a hint gives an empty description rather than null.
     */
    private fun buildDescription(
        animationType: CameraAnimationType,
    ): CameraDescriptionUiData =
        animationType.hint
            ?.let { hint -> CameraDescriptionUiData(title = hint.title, subTitle = hint.subtitle) }
            ?: CameraDescriptionUiData.empty()

    /**
     * Denied asks again and DeniedForever opens the app settings; Allowed and any other status do
     * nothing.
     */
    private fun handlePermissionStatus() = when (payload.value.cameraPermission) {
        is PermissionStatus.Denied -> requestCameraPermission()
        is PermissionStatus.DeniedForever -> coordinator.navigate(CameraPath.AppSettings)
        else -> Unit
    }

    fun onCameraReady() = onCameraStarted()

    /**
     * The previous status is read before the update, so inside runIfAllowed startCamera runs only
     * when the status moves into Allowed. For example, Denied followed by Allowed starts the
     * camera, but Allowed followed by Allowed does not.
     */
    fun onPermissionResult(data: PermissionData) {
        when (data.permission) {
            CAMERA -> {
                val currentStatus = payload.value.cameraPermission
                payload.update { copy(cameraPermission = data.status) }
                updateViewState()
                data.runIfAllowed {
                    if (currentStatus !is PermissionStatus.Allowed) startCamera()
                    requestStoragePermissionIfNeeded()
                }
            }

            WRITE_EXTERNAL_STORAGE -> {
                // Any result other than Allowed turns the gallery-saving setting off.
                if (data.status !is PermissionStatus.Allowed) {
                    savingSettingsInteractor.setSavePhotoToGallery(false)
                }
            }
        }
    }

    /**
     * Unlocks the shutter after a failed capture; the error is only logged.
     */
    fun onPhotoError(error: Throwable) {
        Timber.d(error)
        payload.update { copy(makePhotoAvailable = true) }
        updateViewState()
    }

    /**
     * The photo is built off the main thread on the io dispatcher. If that fails, the error is
     * logged and the shutter is unlocked again so the user can retry.
     */
    fun onPhotoReady(file: File) {
        launchWithStrategy(viewModelScope, {
            val photo = withContext(dispatchersProvider.io) {
                createPhoto(file)
            }
            sessionWorker.addPhoto(photo)
            payload.update { copy(makePhotoAvailable = true) }
            updateViewState()
        }, {
            Timber.d(CameraFlowException("Ошибка создания фото : ${it.message}"))
            payload.update { copy(makePhotoAvailable = true) }
            updateViewState()
        })
    }

    fun onActionClicked() {
        // Until the camera permission is Allowed, the action button asks for the permission again
        // or opens the settings instead of accepting.
        if (payload.value.cameraPermission != PermissionStatus.Allowed) {
            handlePermissionStatus()
            return
        }
        accept()
    }

    /**
     * Stores whether flash is available; the flash state on screen comes from the mapper reading
     * this payload.
     */
    fun updateAvailability(available: Boolean) {
        payload.update { copy(flashAvailable = available) }
        updateViewState()
    }

    /**
     * The new torch state comes back through listenTorchChanges, which updates the payload and
     * sends ToggleFlash.
     */
    fun toggleTorch() {
        refreshCameraState()
        torchManager.toggle()
    }

    /**
     * Unknown ids are ignored. Every current photo is listed by absolute path with a reliability
     * flag that goes through orTrue when there is no ml result, and the tapped photo is
     * preselected.
     */
    fun openGallery(photoId: String) {
        val photo = findPhotoById(photoId) ?: return
        refreshCameraState()
        coordinator.navigate(
            CameraPath.GalleryPreviews(
                GalleryStartParams(
                    photosData = photos
                        .map { photo ->
                            PhotoData(photo.file.absolutePath, photo.mlResult?.isReliable.orTrue())
                        },
                    selectedImageUrl = photo.file.absolutePath,
                    actions = galleryActions,
                )
            )
        )
    }

    /**
     * Clicks whose payload is not a zoom level are ignored. The level is stored before the view
     * applies it, so onZoomAvailabilityChanged can send it again later.
     */
    fun onZoomClicked(data: ClickData) {
        val zoomLevel = data.payload as? DeliCameraXZoom ?: return
        payload.update { copy(currentLevelZoom = zoomLevel) }
        updateViewState()
        commands.setValue(BaseCameraViewCommand.ToggleZoom(zoomLevel))
    }

    fun reloadState() {
        refreshCameraState()
    }

    /**
     * Photos are matched by groupAndPath; an unknown id does nothing.
     */
    fun onPhotoSelected(photoId: String) {
        findPhotoById(photoId)?.let(::addPhoto)
    }

    fun refreshState() {
        publishAnimationOnboarding()
        updateViewState()
    }
}
