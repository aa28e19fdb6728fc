/*
 * Runs the vehicle inspection screen shown before a rent starts or is cancelled. It loads
 * inspection data, tracks the current rent, photos the user collects, the torch, verification
 * (KYC) events and gallery deletions, and stores everything in one ReviewViewPayload. After each
 * payload change it rebuilds the screen state with refreshViewState, and it sends one-shot
 * commands (dialogs, permission requests, sheet collapse) through commandLiveEvent. Starting a
 * ride first passes through handleStartRideStatus, which can wait for photo uploads, offer a retry
 * or skip dialog and check storage permission before calling startRide. When startRide or
 * cancelRide fails, the failed action is stored as a paused action so a later permission or
 * Bluetooth change can resume it.
 */
package ru.belnolor.review.presentation.review

import android.Manifest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.domain.interactor.title_information.CameraTitleInformationPublisher
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.exceptions.LivenessRequiredException
import ru.belnolor.car.domain.exceptions.RentEndUpdateException
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.kyc.domain.entity.KycAction
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.R as ReviewR
import ru.belnolor.review.data.analytics.AnalyticsSender
import ru.belnolor.review.data.interactor.ReviewRideStatusVerifier
import ru.belnolor.review.data.mapper.ReviewDataMapper
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.review.domain.entity.ReviewNewDamageUploadCount
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.entity.StartRideStatus
import ru.belnolor.review.domain.exception.ReviewLoadProblemsException
import ru.belnolor.review.domain.interactor.ReviewCancelRideObserver
import ru.belnolor.review.domain.interactor.ReviewDataEraser
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review.domain.interactor.ReviewInteractor
import ru.belnolor.review.navigation.ReviewPath
import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review.presentation.review.data.ReviewProgressState
import ru.belnolor.review.presentation.review.mapper.ReviewDialogsUiDataMapper
import ru.belnolor.review.presentation.review.mapper.ReviewToastFactory
import ru.belnolor.review.presentation.review.mapper.ReviewUiDataMapper
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandler
import ru.belnolor.review_ui.presentation.data.ReviewDamagesUploadSkipState
import ru.belnolor.review_ui.presentation.mapper.ReviewDamageUploadDialogsMapper
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.torch_api.domain.manager.TorchManager
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.countdownDurations
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroLong
import timber.log.Timber

/**
 * Takes all collaborators by injection. Work begins in onInit, which BaseViewModel calls, so
 * nothing is observed or loaded at construction time apart from the initial state built below.
 */
internal class ReviewViewModel(
    private val params: ReviewStartParams,
    private val rentObserver: RentObserver,
    private val uiDataMapper: ReviewUiDataMapper,
    private val dataMapper: ReviewDataMapper,
    private val dialogsMapper: ReviewDialogsUiDataMapper,
    private val damageUploadDialogsMapper: ReviewDamageUploadDialogsMapper,
    private val coordinator: Coordinator<ReviewPath>,
    private val reviewInteractor: ReviewInteractor,
    private val inAppStoriesInteractor: StoriesInteractor,
    private val reviewDataObserver: ReviewDataObserver,
    private val reviewCancelRideObserver: ReviewCancelRideObserver,
    private val problemClickHandler: ReviewProblemClickHandler,
    private val reviewRideStatusVerifier: ReviewRideStatusVerifier,
    private val cameraUploader: CameraUploader,
    private val kycActionObserver: KycActionObserver,
    private val savingPhotoToGallerySettingsInteractor: SavingPhotoToGallerySettingsInteractor,
    private val cameraPhotoSaver: CameraPhotoSaver,
    private val reviewDataEraser: ReviewDataEraser,
    private val reviewDataPublisher: ReviewDataPublisher,
    private val errorMapper: ErrorUiMapper,
    private val imagePreLoader: ImagePreLoader,
    private val analyticsSender: AnalyticsSender,
    private val resourceManager: ResourceManager,
    private val torchManager: TorchManager,
    private val permissionsChecker: PermissionsChecker,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    private val galleryActionsObserver: GalleryActionsObserver,
    private val bleInteractionManager: BleInteractionManager,
    private val cameraInformationPublisher: CameraTitleInformationPublisher,
    private val toastManager: ToastManager,
    private val toastFactory: ReviewToastFactory,
    private val deeplinkRouter: DeeplinkRouter,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    // Holds the running rent countdown. Null means no countdown is active, and listenTimer uses
    // that to avoid starting a second one on every rent emission. onTimerTick sets it back to null
    // when the countdown finishes.
    private var timerJob: Job? = null

    // Single source of state for this screen. Each write reads the current value and copies it
    // inside synchronized(viewPayload), so collectors running at the same time do not overwrite
    // each other's fields. It starts at StartInspection with no data and no rent.
    private val viewPayload = createViewPayload(
        ReviewViewPayload(
            progressState = ReviewProgressState.StartInspection,
            data = null,
            rent = null,
            waitingForUpload = false,
            userAllowSkipUpload = false,
        )
    )
    // Declaration order matters here: buildUiData and buildActionsUiData read viewPayload while
    // this property is being initialized, so viewPayload must be declared above it. Loading starts
    // as true and is recomputed from progressState by refreshViewState.
    val viewStateLiveData = createOnActiveLiveData(
        ReviewViewState(
            reviewUiData = buildUiData(),
            actionsUiData = buildActionsUiData(),
            loading = true,
        )
    )
    // The header is first built without a rent. updateRentUi replaces it once the rent flow or the
    // timer produces values.
    val rentViewStateLiveData = createOnActiveLiveData(
        ReviewRentViewState(
            head = uiDataMapper.buildReviewHeadUiData(
                rent = null,
                reviewStartParams = params,
                progressState = viewPayload.value.progressState,
            )
        )
    )
    // Delivers one-shot commands to the view. Dialog callbacks carried inside these commands call
    // back into this view model.
    val commandLiveEvent = createEventLiveData<ReviewViewCommand>()

    // Listeners for liveness actions, collected photos, the torch, ride cancellation and gallery
    // deletions are attached before loading starts. The rent and liveness-state listeners are
    // attached later, inside loadData, once the load finishes.
    override fun onInit() {
        super.onInit()
        analyticsSender.sendInspectionStart()
        listenLivenessAction()
        listenCollectedData()
        listenTorchChanges()
        listenCancelRideAction()
        startObserveGalleryActions()
        checkStories()
        loadData()
        refreshViewState()
    }

    // Only the storage permission result is handled. Photos are saved only when access was
    // granted, but the start-ride flow continues either way, so a denial does not block the ride.
    fun onPermissionResult(data: PermissionData) {
        if (data.permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            if (data.status is PermissionStatus.Allowed) saveAddedDamagePhotos()
            proceedAfterPermission()
        }
    }

    // Matches the nearby-devices group or any permission whose name starts with the Bluetooth
    // prefix, whatever its status. For example, a list that holds only a denied Bluetooth connect
    // permission still resumes the paused action. These updates follow the permission request sent
    // from startBleInteraction.
    fun onPermissionsUpdated(data: List<PermissionData>) {
        val permission = data.find {
            it.permission == "android.permission-group.NEARBY_DEVICES" ||
                it.permission.startsWith("android.permission.BLUETOOTH")
        }
        permission?.let { onPausedActionResume() }
    }

    // The common processor handles known actions first. Anything it does not handle falls through
    // to this when-block, where the first matching branch wins. An "action_open_problem" key with
    // a String payload is treated as a photo path and passed to removeDamageByPath. Payloads of no
    // listed type do nothing.
    fun onActionClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data, onUnhandledAction = { payload ->
            val actionId = commonActionProcessor.resolveActionKey(data)
            when {
                actionId == "id_add_photo_damage" -> openDamageProblem()
                actionId == "action_open_problem" && payload is String -> {
                    removeDamageByPath(payload)
                }
                actionId == "id_default_camera" -> coordinator.navigate(ReviewPath.SystemCamera)
                payload is ReviewUiAction.Support -> {
                    deeplinkRouter.navigate(DeliDeeplink.FosSupport)
                }
                payload is ReviewProblem -> problemClickHandler.openProblem(payload)
                payload is ReviewKnownDamage -> openGalleryForKnownDamage(payload)
                payload is ReviewNewDamage -> openGalleryForDamage(payload)
                payload is ReviewUiAction.Problem -> problemClickHandler.openProblem(payload.problem)
            }
        })
    }

    // pausedAction is set only in the onError branches of startRide and cancelRide. Resuming
    // START_RIDE always uses MUTATOR_FIRST with the greeting flag set, whatever order the failed
    // attempt used.
    fun onPausedActionResume() {
        when (viewPayload.value.pausedAction) {
            null -> Unit
            ReviewViewPayload.PausedAction.START_RIDE -> {
                startRide(RentMutateOrder.MUTATOR_FIRST, true)
            }
            ReviewViewPayload.PausedAction.CANCEL_RIDE -> {
                cancelRide()
            }
        }
    }

    // Retrying runs the whole status check again rather than calling startRide directly, so
    // pending photo uploads are still waited for.
    fun onRetryRequested() {
        handleStartRideStatus()
    }

    // The cancel analytics event is sent when the dialog opens, not when the user confirms. Only
    // an accepting click in the dialog cancels the ride.
    fun onTitleInfoClicked() {
        analyticsSender.sendCancelEvent()
        commandLiveEvent.value =
            ReviewViewCommand.ShowTitledDialog(
                data = dialogsMapper.buildDialogUiData(),
                clickAction = { data ->
                    data.dataId.runIfAccept {
                        cancelRide()
                    }
                }
            )
    }

    fun onCloseClicked() {
        closeApp()
    }

    // Clearing waitingForUpload stops updateUploadDialog from refreshing the progress dialog and
    // from continuing the start flow on its own.
    fun onDialogsResetFlag() {
        resetPausedFlag()
    }

    fun onExitClicked() {
        coordinator.navigate(ReviewPath.Exit)
    }

    fun onTorchToggled() {
        toggleTorch()
    }

    // The full view state is rebuilt before the torch icon command is sent.
    private fun updateTorchIcon(isEnabled: Boolean) {
        refreshViewState()
        commandLiveEvent.value = ReviewViewCommand.UpdateTorchIcon(isEnabled)
    }

    // Uses the photo URLs of known damages. With no data loaded yet, it preloads nothing.
    private fun preloadDamagePhotos() {
        imagePreLoader.preloadAll(
            urls = viewPayload.value.data?.knownDamages?.map { it.photoUrl } ?: emptyList()
        )
    }

    private fun requestStoragePermission() {
        commandLiveEvent.value = ReviewViewCommand.RequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun ensureStoragePermission() {
        // Photos are saved only when the setting is on and the permission is held; when the
        // setting is on without the permission, it is requested, and the result comes back through
        // onPermissionResult.
        if (!savingPhotoToGallerySettingsInteractor.isSavePhotoToGallery()) {
            proceedAfterPermission()
            return
        }
        if (permissionsChecker.arePermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveAddedDamagePhotos()
            proceedAfterPermission()
            return
        }
        requestStoragePermission()
    }

    // Lists every photo the user has added by absolute file path and opens the gallery on the
    // chosen one. Nothing opens unless the rent is in the Review state. When skipping photos is
    // not allowed, deletion keeps at least minCount photos; for example, with minCount 3 the
    // gallery keeps 3. When skipping is allowed, there is no limit. The request code matches the
    // filter in startObserveGalleryActions, so deletions made in the gallery come back here.
    private fun openGalleryForDamage(damage: ReviewNewDamage) {
        val photos = reviewDataObserver.getCollectedData().addedDamages
            .map { it.photo.file.absolutePath }
            .map {
                GalleryStartParams.PhotoData(it)
            }
        val selectedPhoto = damage.photo.file.absolutePath
        val rentState = viewPayload.value.rent?.state as? RentState.Review ?: return
        val minPhotosCount = rentState.photoCount.minCount.takeIf { !rentState.isSkipPhotoAllowed }
        val actions = listOf(
            GalleryStartParams.GalleryActions(
                actionId = GalleryStartParams.GalleryActionIds.Delete(
                    requestCode = "ReviewViewModel",
                    keepAtLeastPhotoCount = minPhotosCount,
                ),
                title = resourceManager.getString(ReviewR.string.gallery_action_delete),
            ),
            GalleryStartParams.GalleryActions(
                actionId = GalleryStartParams.GalleryActionIds.Back,
                title = resourceManager.getString(ReviewR.string.gallery_action_back),
            ),
        )
        val galleryStartParams = GalleryStartParams(
            photosData = photos,
            selectedImageUrl = selectedPhoto,
            actions = actions,
            isShowPhotoDeletedToast = true,
        )
        coordinator.navigate(ReviewPath.GalleryPreviews(galleryStartParams))
    }

    private fun showToast() {
        toastManager.show(toastFactory.buildToastUiData())
    }

    // The default click handler does nothing. The upload progress dialog relies on it.
    private fun showDialog(
        uiData: List<UiData>,
        clickAction: (ClickData) -> Unit = { /* left empty*/ },
    ) {
        commandLiveEvent.value = ReviewViewCommand.ShowDialog(uiData, clickAction)
    }

    // Dismissing the error closes the app only when closeAppOnDismiss is set and the dismiss
    // payload is not an Ok action with actionId "retry". Of the callers shown, only loadData sets
    // closeAppOnDismiss.
    private fun showError(
        err: Throwable,
        cancelable: Boolean = true,
        onActionClick: (String) -> Unit,
        closeAppOnDismiss: Boolean,
    ) {
        commandLiveEvent.value =
            ReviewViewCommand.ShowError(
                uiError = errorMapper.toUiError(
                    error = err,
                    cancellable = cancelable,
                    forStyle = DialogStyle.Sheet,
                ),
                onActionClick = onActionClick,
                dismissAction = { clickData ->
                    val outcome = clickData.payload as? UiBlockAction.Ok
                    if (outcome?.actionId != "retry" && closeAppOnDismiss) {
                        closeApp()
                    }
                },
            )
    }

    // Opens the gallery in ADD mode. It passes every known damage and a category built from the
    // photo problem of the current data, with no side categories.
    private fun openGalleryForKnownDamage(reviewKnownDamage: ReviewKnownDamage) {
        val photosUrl = viewPayload.value.data?.knownDamages.orEmpty()

        val category = dataMapper.createPhotoProblem(viewPayload.value.data).let {
            dataMapper.toCategory(it)
        }
        coordinator.navigate(
            ReviewPath.Gallery(
                params = ReviewGalleryStartParams(
                    initialData = ReviewGalleryStartParams.InitialData(damage = reviewKnownDamage),
                    sideCategories = emptyList(),
                    knownDamages = photosUrl,
                    mode = ReviewMode.ADD,
                    simpleAcceptanceReviewCategory = category,
                )
            )
        )
    }

    // Turns the torch off and clears any paused action before ending the review on the default
    // dispatcher. On failure, progress becomes Done and CANCEL_RIDE is stored so a later resume
    // can try again. A RentEndUpdateException makes the retry use RentOnly with the rent the
    // exception carries; any other error retries with EndFirst(null). A "BleOn" click starts
    // Bluetooth setup, and a retry click calls cancelRide again with that order.
    private fun cancelRide(endOrder: RentEndOrder = RentEndOrder.EndFirst(null)) {
        turnOffTorch()
        resetPayloadFlags()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(progressState = ReviewProgressState.CancelInspection)
                }
                refreshViewState()
                withContext(dispatchersProvider.default) {
                    reviewInteractor.endRentReview(endOrder)
                }
                showToast()
            },
            onError = { error ->
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        progressState = ReviewProgressState.Done,
                        pausedAction = ReviewViewPayload.PausedAction.CANCEL_RIDE,
                    )
                }
                refreshViewState()
                val order = when (error) {
                    is RentEndUpdateException -> RentEndOrder.RentOnly(error.rent)
                    else -> RentEndOrder.EndFirst(null)
                }
                showError(error, true, { clickId ->
                    if (clickId == "BleOn") startBleInteraction()
                    clickId.runIfRetry { cancelRide(order) }
                }, false)
            },
        )
    }

    // Needs the Review rent state and passes its maximum and minimum photo counts and its skip
    // flag to the photo problem builder.
    private fun openDamageProblem() {
        val rentState = viewPayload.value.rent?.state as? RentState.Review ?: return
        val photoCount = rentState.photoCount
        val data = viewPayload.value.data
        dataMapper.createPhotoProblem(data, photoCount.maxCount, photoCount.minCount, rentState.isSkipPhotoAllowed)
            .let(problemClickHandler::openProblem)
    }

    // Saves the file of every added damage photo. It is reached only after the setting and
    // permission checks in ensureStoragePermission or onPermissionResult.
    private fun saveAddedDamagePhotos() {
        reviewDataObserver.getCollectedData().addedDamages
            .map { it.photo.file }
            .forEach(cameraPhotoSaver::savePhoto)
    }

    // Hides the current dialog and sets userAllowSkipUpload, so the next checkStatus call receives
    // true, then runs the start-ride check again.
    private fun proceedAfterPermission() {
        commandLiveEvent.value = ReviewViewCommand.HideDialog
        synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(userAllowSkipUpload = true) }
        handleStartRideStatus()
    }

    // WaitForDamagesUpload shows a progress dialog and sets waitingForUpload, which makes
    // updateUploadDialog continue the flow once uploads settle. RetryDamagesUpload shows a dialog
    // where "accept" goes through the storage permission path and "retry" resumes the uploader and
    // checks again. Any other status starts the ride straight away.
    private fun handleStartRideStatus() {
        when (reviewRideStatusVerifier.checkStatus(viewPayload.value.userAllowSkipUpload)) {
            is StartRideStatus.WaitForDamagesUpload -> {
                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(waitingForUpload = true) }
                showDialog(damageUploadDialogsMapper.buildProgressItems(countUploadedDamages()))
            }
            is StartRideStatus.RetryDamagesUpload -> {
                val uploadCount = countUploadedDamages()
                // Missing data counts as partial photos not allowed, so the skip option is hidden.
                val isAllowPartialPhotos = viewPayload.value.data?.allowPartialPhotos.orFalse()
                val skipState = when (isAllowPartialPhotos) {
                    true -> ReviewDamagesUploadSkipState.Skip
                    else -> ReviewDamagesUploadSkipState.Gone
                }

                showDialog(damageUploadDialogsMapper.buildSkipStateItems(uploadCount, skipState)) {
                    when (it.dataId) {
                        "accept" -> {
                            ensureStoragePermission()
                        }
                        "retry" -> {
                            cameraUploader.resume()
                            handleStartRideStatus()
                        }
                    }
                }
            }
            else -> startRide(RentMutateOrder.MUTATOR_FIRST)
        }
    }

    // Called once after a successful load. It opens the damage photo problem only when the Review
    // state asks for camera inspection.
    private fun openProblemsIfNeeded() {
        val rentState = viewPayload.value.rent?.state as? RentState.Review ?: return
        if (rentState.isShowCameraInspection) openDamageProblem()
    }

    // Keeps only gallery deletions tagged with this view model's request code. Errors from the
    // flow are ignored so they do not reach the scope.
    private fun startObserveGalleryActions() {
        galleryActionsObserver
            .observeActions()
            .filterIsInstance<GalleryAction.DeleteImage>()
            .filter { it.requestTag == "ReviewViewModel" }
            .onEach { removeDamageByPath(it.imagePath) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // Runs only when the screen was opened from the booked state. The stories feed is chosen by
    // the user's B2B status. Any failure, including in fetching, is only logged.
    private fun checkStories() {
        if (params.fromBookedState) {
            launchWithStrategy(
                scope = viewModelScope,
                block = {
                    inAppStoriesInteractor.fetchStories()
                    val openStoriesString = if (isUserB2bStatusInteractor.isUserB2b()) {
                        ReviewR.string.review_stories_b2b
                    } else {
                        ReviewR.string.review_stories
                    }
                    coordinator.navigate(
                        ReviewPath.InAppStories(
                            feed = resourceManager.getString(openStoriesString),
                            showAddToFavorite = false,
                        )
                    )
                },
                onError = { Timber.d(it) },
            )
        }
    }

    // isFromBookedState becomes the greeting flag of the liveness screen. Calls from
    // KycAction.Retry pass false, and error retries use the default true. Paused flags are cleared
    // before launching, and a successful mutation collapses the sheet and erases the collected
    // data. A LivenessRequiredException opens the liveness screen instead of an error. A
    // RentUpdateException makes the retry use RENT_ONLY; other errors retry with MUTATOR_FIRST.
    private fun startRide(mutateOrder: RentMutateOrder, isFromBookedState: Boolean = true) {
        resetPayloadFlags()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                turnOffTorch()
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(progressState = ReviewProgressState.StartRide)
                }
                refreshViewState()
                withContext(dispatchersProvider.default) {
                    reviewInteractor.handleRentMutation(mutateOrder)
                }
                collapseSheetAndClearData()
            },
            onError = { error ->
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        progressState = ReviewProgressState.Done,
                        pausedAction = ReviewViewPayload.PausedAction.START_RIDE,
                    )
                }
                refreshViewState()
                when (error) {
                    is LivenessRequiredException -> {
                        coordinator.navigate(
                            ReviewPath.Liveness(
                                params = KycStartParams(
                                    meta = error.meta,
                                    withGreeting = isFromBookedState,
                                )
                            )
                        )
                    }
                    else -> {
                        val order = when (error) {
                            is RentUpdateException -> RentMutateOrder.RENT_ONLY
                            else -> RentMutateOrder.MUTATOR_FIRST
                        }
                        showError(error, true, { clickId ->
                            if (clickId == "BleOn") startBleInteraction()
                            clickId.runIfRetry { startRide(order) }
                        }, false)
                    }
                }
            },
        )
    }

    // Clears only pausedAction. waitingForUpload is cleared separately by resetPausedFlag.
    private fun resetPayloadFlags() {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(pausedAction = null)
        }
    }

    // A Disabled error asks the view to turn Bluetooth on. A NoPermission error requests the
    // listed permissions, whose updates reach onPermissionsUpdated and resume the paused action.
    // Any other exception shows an error whose retry runs this setup again.
    private fun startBleInteraction() {
        try {
            bleInteractionManager.ensureInitialized()
        } catch (disabled: BleException.Disabled) {
            commandLiveEvent.value = ReviewViewCommand.RequestBleTurnOn
        } catch (permission: BleException.NoPermission) {
            commandLiveEvent.value = ReviewViewCommand.RequestPermissions(permission.permissions)
        } catch (e: Exception) {
            showError(e, true, { clickId -> clickId.runIfRetry { startBleInteraction() } }, false)
        }
    }

    private fun closeApp() {
        coordinator.navigate(ReviewPath.CloseApp)
    }

    // Finds the added damage whose file path equals the given path and passes it to
    // publishDamageUpdate. If nothing matches, nothing happens.
    private fun removeDamageByPath(urlPath: String) {
        reviewDataObserver.getCollectedData().addedDamages
            .find { it.photo.file.absolutePath == urlPath }
            ?.let(reviewDataPublisher::publishDamageUpdate)
    }

    // The sheet collapses before the collected data is erased.
    private fun collapseSheetAndClearData() {
        commandLiveEvent.value = ReviewViewCommand.CollapseSheet
        reviewDataEraser.eraseData()
    }

    private fun turnOffTorch() {
        torchManager.turnOff()
    }

    // Passes a null rent state when the rent is missing or not in the Review state.
    private fun buildActionsUiData(): ReviewViewState.ReviewActionsUiData {
        val rentState = viewPayload.value.rent?.state as? RentState.Review
        return uiDataMapper.buildActionsUiData(rentState, reviewDataObserver.getCollectedData())
    }

    // Rebuilds the header from the current rent and progress and also publishes the header title
    // to the camera screen. If the LiveData has no value, it stays unchanged.
    private fun updateRentUi() {
        val rent = viewPayload.value.rent
        val head = uiDataMapper.buildReviewHeadUiData(
            rent = rent,
            reviewStartParams = params,
            progressState = viewPayload.value.progressState,
        )
        cameraInformationPublisher.publishTitle(uiDataMapper.getHeaderTitle(rent))
        rentViewStateLiveData.value = rentViewStateLiveData.value?.copy(head = head)
    }

    // uploaded counts photos with Done status, and total counts all added photos. For example, 5
    // added photos with 3 Done give (3, 5).
    private fun countUploadedDamages(): ReviewNewDamageUploadCount {
        val count = reviewDataObserver.getCollectedData().addedDamages
        return ReviewNewDamageUploadCount(
            count.count { it.photo.status is Photo.Status.Done }, count.size
        )
    }

    // Works only while waitingForUpload is set, and refreshes the count text each time. Once no
    // photo is pending and either some photo failed or all are uploaded, it hides the dialog and
    // checks the status again. For example, 4 Done, 1 failed and none pending continues the flow,
    // while 3 Done with 2 pending keeps waiting.
    private fun updateUploadDialog() {
        val count = countUploadedDamages()
        if (viewPayload.value.waitingForUpload) {
            commandLiveEvent.value =
                ReviewViewCommand.UpdateDialog(
                    uiData = damageUploadDialogsMapper.createUploadCountText(count)
                )
            val collectedData = reviewDataObserver.getCollectedData()
            if (collectedData.hasPendingPhotos().not() &&
                (collectedData.hasPhotoError() || count.uploaded == count.total)
            ) {
                commandLiveEvent.value = ReviewViewCommand.HideDialog
                handleStartRideStatus()
            }
        }
    }

    private fun buildUiData(): List<UiData> = uiDataMapper.buildReviewList(
        reviewStartParams = params,
        progressState = viewPayload.value.progressState,
        rent = viewPayload.value.rent,
        data = viewPayload.value.data,
        newDamages = reviewDataObserver.getCollectedData(),
    )

    // Rebuilds both the list and the actions from the payload and the collected photos, so every
    // payload write must be followed by a call here to reach the view.
    private fun refreshViewState() {
        // Loading lasts until progress is Done.
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            reviewUiData = buildUiData(),
            actionsUiData = buildActionsUiData(),
            loading = viewPayload.value.progressState !is ReviewProgressState.Done,
        )
    }

    // Returns 0 when the rent is missing, not in Review, or has no timer, and listenTimer treats 0
    // as no countdown.
    private fun remainingTimerSeconds(): Long {
        val rentState = viewPayload.value.rent?.state
        return (rentState as? RentState.Review)?.header?.timer?.secondsLeft.orZeroLong()
    }

    // Each emission cancels the ride with the default EndFirst(null) order.
    private fun listenCancelRideAction() {
        reviewCancelRideObserver
            .observeCancelRide()
            .onEach {
                cancelRide()
            }
            .launchIn(viewModelScope)
    }

    // Each change to the collected photos rebuilds the screen and advances the upload dialog. The
    // catch rethrows only cancellation; any other error ends the collection without being
    // reported.
    private fun listenCollectedData() {
        reviewDataObserver
            .observeData()
            .flowOn(dispatchersProvider.default)
            .onEach {
                refreshViewState()
                updateUploadDialog()
            }
            .catch { it.takeIf { it is CancellationException }?.let { throw it } }
            .launchIn(viewModelScope)
    }

    // A KYC Retry action starts the ride again without the greeting.
    private fun listenLivenessAction() {
        kycActionObserver.actions()
            .flowOn(dispatchersProvider.default)
            .onEach { action ->
                if (action == KycAction.Retry) {
                    startRide(RentMutateOrder.MUTATOR_FIRST, false)
                }
            }
            .catch { it.takeIf { it is CancellationException }?.let { throw it } }
            .launchIn(viewModelScope)
    }

    // KYC Loading shows StartRide progress, which keeps loading on, and Done switches loading off.
    // Initial changes nothing. It is attached only from loadData.
    private fun listenLivenessState() {
        kycActionObserver.states()
            .flowOn(dispatchersProvider.default)
            .onEach { state ->
                when (state) {
                    is KycState.Initial -> {
                        // left empty
                    }
                    is KycState.Loading -> {
                        synchronized(viewPayload) {
                            viewPayload.value = viewPayload.value.copy(progressState = ReviewProgressState.StartRide)
                        }
                        refreshViewState()
                    }
                    is KycState.Done -> {
                        synchronized(viewPayload) {
                            viewPayload.value = viewPayload.value.copy(progressState = ReviewProgressState.Done)
                        }
                        refreshViewState()
                    }
                }
            }
            .catch { it.takeIf { it is CancellationException }?.let { throw it } }
            .launchIn(viewModelScope)
    }

    // When a rent with a non-blank id arrives that differs from the rentId of the collected data,
    // the collected data is erased and the new id is published. For example, collected data for
    // rent "A" followed by a rent "B" triggers both calls, while a null or blank id triggers
    // neither. Every emission then stores the rent, refreshes the header and may start the
    // countdown.
    private fun listenRent() {
        rentObserver
            .rentFlow
            .flowOn(dispatchersProvider.default)
            .onEach { rent ->

                rent?.id
                    .orEmpty()
                    .ifBlank { null }
                    ?.takeIf { it != reviewDataObserver.getCollectedData().rentId }
                    ?.let {
                        reviewDataEraser.eraseData()
                        reviewDataPublisher.publishRent(it)
                    }

                synchronized(viewPayload) { viewPayload.value = viewPayload.value.copy(rent = rent) }
                updateRentUi()
                listenTimer()
            }
            .catch { it.takeIf { it is CancellationException }?.let { throw it } }
            .launchIn(viewModelScope)
    }

    // Starts only when seconds remain and no countdown is already running. It counts down from the
    // remaining seconds at one-second intervals and writes each remaining value, in whole seconds,
    // into the Review header timer. A rent in any other state is stored unchanged. When the
    // countdown finishes, onTimerTick runs.
    private fun listenTimer() {
        if (remainingTimerSeconds() > 0 && timerJob == null) {
            timerJob = remainingTimerSeconds()
                .toDuration(DurationUnit.SECONDS)
                .let { countdownDurations(it, interval = 1.toDuration(DurationUnit.SECONDS), onFinish = ::onTimerTick) }
                .onEach { remains ->
                    viewPayload.value.rent?.state?.let { state ->
                        val newState = (state as? RentState.Review)?.let {
                            val newTimer = it.header.timer?.copy(secondsLeft = remains.inWholeSeconds)
                            it.copy(header = it.header.copy(timer = newTimer))
                        } ?: state
                        synchronized(viewPayload) {
                            viewPayload.value = viewPayload.value.copy(rent = viewPayload.value.rent?.copy(state = newState))
                        }
                        updateRentUi()
                    }
                }
                .catch { it.takeIf { it is CancellationException }?.let { throw it } }
                .launchIn(viewModelScope)
        }
    }

    // Passed as the countdown's onFinish. Clearing the job lets a later rent emission with time
    // left start a new countdown.
    private fun onTimerTick() {
        timerJob?.cancel()
        timerJob = null
    }

    // Each torch state emission updates the icon, including those caused by toggleTorch and
    // turnOffTorch.
    private fun listenTorchChanges() {
        torchManager.observeState()
            .onEach { updateTorchIcon(it) }
            .launchIn(viewModelScope)
    }

    // Loads the inspection data on the default dispatcher. The liveness-state and rent listeners
    // are attached only after that, and the payload is then set to Done together with the rent and
    // data. A ReviewLoadProblemsException still shows the screen, using the rent from the
    // exception and no data. Any other error shows a non-cancellable error whose retry reloads and
    // whose dismissal closes the app.
    private fun loadData() {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(progressState = ReviewProgressState.StartInspection)
                }
                refreshViewState()
                val combiner = withContext(dispatchersProvider.default) { reviewInteractor.uploadDamages() }
                analyticsSender.sendInspectionResult(combiner.data)
                listenLivenessState()
                listenRent()
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(
                        progressState = ReviewProgressState.Done,
                        rent = combiner.rent,
                        data = combiner.data,
                    )
                }
                openProblemsIfNeeded()
                refreshViewState()
                preloadDamagePhotos()
            },
            onError = { error ->
                if (error is ReviewLoadProblemsException) {
                    analyticsSender.sendInspectionResult(null)
                    listenRent()
                    synchronized(viewPayload) {
                        viewPayload.value = viewPayload.value.copy(progressState = ReviewProgressState.Done, rent = error.rent)
                    }
                    refreshViewState()
                } else {
                    showError(error, false, { clickId -> clickId.runIfRetry { loadData() } }, true)
                }
            },
        )
    }

    // Clears waitingForUpload only, leaving pausedAction untouched.
    private fun resetPausedFlag() {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(waitingForUpload = false)
        }
    }

    // The new torch state comes back through listenTorchChanges, not from this call.
    private fun toggleTorch() {
        torchManager.toggle()
    }
}
