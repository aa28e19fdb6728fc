/*
 * Runs the active-ride car card. It turns card clicks, restriction results, camera and
 * photo-upload state, map picks and payment results into park, resume, end-rent or navigation
 * steps. Most inputs are flows collected in viewModelScope, started from onInit or onResume. Each
 * handler updates the shared payload (rideActionFlow, stopRentParams, pausedAction,
 * lastRentStopAction and the photo flags) and moves the card through CarRentDataState via
 * onDataStateChanged. Ending a rent is staged: restrictions, then a stop map or camera step, then
 * condition photos. Only when the photos settle and shouldEndRent is set does endRentFirst send
 * the collected stop parameters.
 */
package ru.belnolor.car.presentation.ride

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.camera.domain.entity.CameraResult
import ru.belnolor.camera.domain.interactor.CameraResultObserver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.R
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.repo.CarRideParamsRepo
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.entity.rent.StopRentParams
import ru.belnolor.car.domain.exceptions.RentEndUpdateException
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.car.domain.interactor.CarConditionPhotoObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.domain.interactor.CarParkInteractor
import ru.belnolor.car.domain.interactor.CarRefuelObserver
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingPublisher
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedPublisher
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedObserver
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.car.domain.manager.RentTitleManager
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.navigation.ride.CarRidePath
import ru.belnolor.car.navigation.stop.RentStopStartParams
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.presentation.common.CarRentViewModel
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.car.presentation.rent_stop_map.old.mapper.RentStopMapParamDataMapper
import ru.belnolor.car.presentation.ride.CarRideViewPayload.PausedAction
import ru.belnolor.car.presentation.ride.data.CarRideActionFlow
import ru.belnolor.car.presentation.ride.mapper.CarRideUiDataMapper
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.OldListItemUiBlock
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.exceptions.ThereAreRestrictionsException
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultObserver
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.constructor.domain.interactor.ConstructorResultObserver
import ru.belnolor.constructor_prolong.domain.entity.ProlongConstructorResult
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.NetworkStatus
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver
import ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.rent.domain.interactor.RentStopFlowDataObserver
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

/**
 * Constructor parameters without val go only to the CarRentViewModel base. The rest are kept, some
 * of them internal rather than private.
 */
class CarRideViewModel(
    coroutineRunner: CoroutineRunner,
    carHeaderUiDataMapper: CarHeaderUiDataMapper,
    permissionsChecker: PermissionsChecker,
    carRentButtonsUiDataMapper: CarRentButtonsUiDataMapper,
    carsMapActionsPublisher: CarsMapActionsPublisher,
    carCardActionObserver: CarCardActionObserver,
    carInfoShowPublisher: CarInfoShowPublisher,
    private val resourceManager: ResourceManager,
    private val uiDataMapper: CarRideUiDataMapper,
    private val errorMapper: ErrorUiMapper,
    private val rentObserver: RentObserver,
    private val coordinator: Coordinator<CarRidePath>,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    internal val carParkInteractor: CarParkInteractor,
    private val carRefuelObserver: CarRefuelObserver,
    private val carCloseNotificator: CarCloseNotificator,
    private val carConditionPhotoObserver: CarConditionPhotoObserver,
    private val cameraUploader: CameraUploader,
    internal val rentEndInteractor: RentEndInteractor,
    internal val rentInteractor: RentInteractor,
    private val cameraResultObserver: CameraResultObserver,
    private val carRideParamsRepo: CarRideParamsRepo,
    private val analyticsSender: CarAnalyticsSender,
    private val constructorResultObserver: ConstructorResultObserver,
    private val prolongResultObserver: ProlongResultObserver,
    internal val rentPublisher: RentPublisher,
    private val dispatchersProvider: DispatchersProvider,
    private val rentStopActionObserver: RentStopActionObserver,
    private val rentStopFlowDataPublisher: RentStopFlowDataPublisher,
    private val rentStopFlowDataObserver: RentStopFlowDataObserver,
    private val commonActionProcessor: CommonActionProcessor,
    private val debtsUnpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    internal val rentStopMapParamDataMapper: RentStopMapParamDataMapper,
    internal val rentActionProcessingPublisher: RentActionProcessingPublisher,
    private val rentStopMapFinishedObserver: RentStopMapFinishedObserver,
    private val detailsActionObserver: DetailsActionObserver,
    private val rentPauseMapFinishedPublisher: RentPauseMapFinishedPublisher,
    private val offlineModeManager: OfflineModeManager,
    private val offlineModeFeatureRouter: OfflineModeFeatureRouter,
    private val offlineModeBlockingObserver: OfflineModeBlockingObserver,
    private val bleFlowInfoStateHolder: BleFlowInfoStateHolder,
    internal val rentTitleManager: RentTitleManager
) : CarRentViewModel(
    rentObserver = rentObserver,
    mapActionsPublisher = carsMapActionsPublisher,
    headerMapper = carHeaderUiDataMapper,
    buttonsMapper = carRentButtonsUiDataMapper,
    contentMapper = uiDataMapper,
    infoShowPublisher = carInfoShowPublisher,
    cardActionObserver = carCardActionObserver,
    permissionsChecker = permissionsChecker,
    actionProcessor = commonActionProcessor,
    coroutineRunner = coroutineRunner
) {

    // Holds the collection of rent-stop actions. It is cancelled in onPause and reassigned in
    // onResume, so stop actions are handled only while the screen is resumed.
    private var rentStopActionJob: Job? = null
    // Holds the running rent-title animation. startRentTitleAnimation cancels and replaces it, so
    // at most one animation runs; cancelRentTitleAnimation sets it back to null.
    private var rentTitleJob: Job? = null
    // Holds the condition-photo collection. listenConditionPhotos cancels it before starting a new
    // one, so repeated resumes do not leave several collectors acting on the same photos.
    private var conditionPhotosJob: Job? = null
    // The starting payload requires photos and does not arm an end of rent. A photo update alone
    // therefore cannot end the rent until shouldEndRent is set by a map or camera step.
    private val payload = createViewPayload(
        CarRideViewPayload(
            stopRentParams = StopRentParams(),
            isPhotoRequired = true,
            shouldEndRent = false,
            allowSkipPhotos = false,
            lastRentStopAction = null
        )
    )

    override fun onInit() {
        super.onInit()

        // Sends the ride status for the current rent once, when the screen initialises.
        analyticsSender.sendRideStatus(rent = rentObserver.getCurrentRent())

        // The close notification stays observed for the whole lifetime of the ViewModel. onPause
        // and onResume only toggle its visibility.
        carCloseNotificator.observe().launchIn(viewModelScope)
        // Uploading is halted on entry. In this class it resumes only from the retry button of the
        // rent-stop dialog.
        cameraUploader.stop()
        listenCameraResult()
        listenRestrictionsStatus()
        listenRefuelTrigger()
        listenProlongConstructorResult()
        listenProlongConfirmationResult()
        listenRentStopMapFinished()
        listenBleFlowInfo()
        listenRentTitles()
        observeDetailsAction()
        // Runs after listenRestrictionsStatus has started, so a restrictions screen opened here
        // reports back to an active collector.
        checkRentRestrictions()
        observePaymentResult()

        // Network status is watched only while the OfflineMode feature toggle is enabled.
        if (Feature.OfflineMode.isEnabled()) observeNetworkState()
    }

    override fun onCleared() {
        super.onCleared()
        // The base cleanup runs first, then every job started through the coroutine runner is
        // cancelled.
        coroutineRunner?.cancelAll()
    }

    // After the base refresh, the card follows the ride status. IN_RIDING expands it and
    // IN_WAITING collapses it. A rent that is missing, or whose state is not Ride, yields null
    // from the safe cast and leaves the card as it is.
    override fun refreshRent() {
        super.refreshRent()
        when ((rentObserver.getCurrentRent()?.state as? RentState.Ride?)?.rideStatus) {
            RentRideStatus.IN_RIDING -> sendViewCommand(CarRentViewCommand.ExpandCard(true))
            RentRideStatus.IN_WAITING -> sendViewCommand(CarRentViewCommand.CollapseCard(true))
            else -> Unit
        }
    }

    override fun onItemClick(data: ClickData) {
        super.onItemClick(data)
        // The base click handling runs first, then this class's own card actions.
        handleCardClick(data)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Leaving the screen hides the close notification, stops taking rent-stop actions and
        // pauses title updates. onResume reverses each of these steps.
        carCloseNotificator.setVisible(false)
        cancelRentStopListener()
        rentTitleManager.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        carCloseNotificator.setVisible(true)
        // These listeners are started again on every resume. The stop-action job is cancelled on
        // pause; the condition-photo collection keeps running and is replaced here.
        listenConditionPhotos()
        listenRentStopAction()
        // Resumes title updates to match the pause in onPause.
        rentTitleManager.resume()
    }

    // Controls the rent-title animation from the card state after the base class has handled the
    // change. DONE, or having no rideActionFlow, cancels the animation. A waiting state from the
    // list starts it. For example, WAIT_PARKING with rideActionFlow Park starts it, while
    // WAIT_PARKING with a null flow cancels it. A state such as WAIT_PAYMENT with a flow set
    // neither starts nor stops it, so any running animation continues.
    override fun onDataStateChanged(state: CarRentDataState) {
        super.onDataStateChanged(state)
        val actionFlow = payload.value.rideActionFlow
        val shouldStartAnimation = state in listOf(
            CarRentDataState.WAIT_PARKING,
            CarRentDataState.WAIT_OPENING,
            CarRentDataState.WAIT_STOPPING,
            CarRentDataState.WAIT_RESTRICTIONS,
            CarRentDataState.WAIT_STOP_CAMERA,
            CarRentDataState.WAIT_PARKING_DIALOG,
        )

        if (state == CarRentDataState.DONE || actionFlow == null) {
            cancelRentTitleAnimation()
            return
        }

        if (shouldStartAnimation) {
            startRentTitleAnimation()
        }
    }

    // Only UiBlockAction.Ok payloads are handled, and unknown action ids are ignored. Stop and
    // park set rideActionFlow before opening restrictions, so the title animation has a flow when
    // handleLoadingRestriction reports its waiting state.
    private fun handleCardClick(data: ClickData) {
        when (val action = data.payload) {
            is UiBlockAction.Ok -> {
                when (action.actionId) {
                    "carProlong" -> openConstructorProlong()
                    "carRentStop" -> {
                        payload.update {
                            copy(rideActionFlow = CarRideActionFlow.RentStop)
                        }
                        openRestrictions(RestrictionsType.RentStop)
                    }

                    "carRide" -> resumeRide(order = RentMutateOrder.MUTATOR_FIRST)
                    "carPark" -> {
                        payload.update {
                            copy(rideActionFlow = CarRideActionFlow.Park)
                        }
                        openRestrictions(RestrictionsType.Park)
                    }
                    "payActiveRent", "payDebts" -> payActiveRent(action.params)
                }
            }
        }
    }

    private fun handleRentStopAction(action: UiBlockAction.Ok) {
        // Every stop action goes through the restrictions gate first, which decides whether the
        // action needs a restrictions check.
        handleRestrictionAction(action)
    }

    private fun listenBleFlowInfo() {
        // Passes each BLE flow state to the title manager, which can change the title shown
        // through listenRentTitles.
        bleFlowInfoStateHolder.state.onEach(rentTitleManager::onBleFlowInfo)
            .launchIn(viewModelScope)
    }

    // Only an accepted camera result counts. Its session duration is stored as photoElapsedTime in
    // stopRentParams, which travels with the end-rent order. An error ends this collection without
    // any message.
    private fun listenCameraResult() {
        cameraResultObserver.resultState.onEach { result ->
            if (result is CameraResult.Accept) {
                payload.update {
                    copy(
                        stopRentParams = stopRentParams.copy(
                            photoElapsedTime = result.sessionDuration
                        )
                    )
                }
            }
        }
            .catch { }
            .launchIn(viewModelScope)
    }

    private fun listenRestrictionsStatus() {
        // A Load flow is routed by its status. A Check flow (opened after endRent fails with
        // ThereAreRestrictionsException) only returns the card to DONE.
        restrictionsStateObserver.observeState().onEach { state ->
            when (val flow = state.flow) {
                is RestrictionsFlow.Load -> handleRestrictionsStatus(flow, state.status)

                is RestrictionsFlow.Check -> {
                    onDataStateChanged(CarRentDataState.DONE)
                }
            }
        }.catch { }
            .launchIn(viewModelScope)
    }

    private fun listenRefuelTrigger() {
        carRefuelObserver.observe()
            .onEach {
                // A refuel trigger scrolls the card to the top and collapses it without updating
                // its peek height.
                sendViewCommand(CarRentViewCommand.ScrollToTop)
                sendViewCommand(CarRentViewCommand.CollapseCard(updatePeek = false))
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    // Only prolong results from the constructor are used. Each one opens the confirmation screen
    // with its tariff id and confirmation. flowOn moves the upstream filtering to the default
    // dispatcher; the navigation runs in viewModelScope.
    private fun listenProlongConstructorResult() {
        constructorResultObserver.observeResults()
            .filterIsInstance<ProlongConstructorResult>()
            .flowOn(dispatchersProvider.default)
            .onEach { result ->
                coordinator.navigate(
                    CarRidePath.ProlongConfirmation(
                        ProlongConfirmationStartParams(
                            tariffId = result.tariffId,
                            confirmation = result.confirmation
                        )
                    )
                )
            }
            .catch { }
            .launchIn(viewModelScope)
    }


    // Only a successful prolongation is acted on, and it returns navigation to the root. Every
    // other result is ignored.
    private fun listenProlongConfirmationResult() {
        ProlongConfirmationMapFlow(prolongResultObserver.resultFlow(), this)
            .flowOn(dispatchersProvider.default)
            .onEach { result ->
                if (result is ProlongResult.Success) {
                    coordinator.navigate(CarRidePath.Root)
                }
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    // A finished stop map does not end the rent by itself. It records the chosen coordinates and
    // the skip-photo permission and arms shouldEndRent. listenConditionPhotos then performs the
    // end once the photos allow it.
    private fun listenRentStopMapFinished() {
        rentStopMapFinishedObserver.observeFinished()
            .onEach { data ->
                if (data.isFinished) {
                    updateRentStopCoordinates(data.coordinates, data.allowSkipPhotos)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // Decides, on each distinct photo list, whether the rent can now end. Nothing happens until
    // the stop flow is Finished and the photo requirement is met. Pending or uploading photos put
    // the card in WAIT_STOPPING. Any error shows the rent-stop dialog. Otherwise, if shouldEndRent
    // is armed, the rent ends. For example, with three photos, one of them Uploading, the card
    // waits. On a later list with none pending, uploading or failed, the rent ends once.
    private fun listenConditionPhotos() {
        conditionPhotosJob?.cancel()
        conditionPhotosJob = carConditionPhotoObserver.observe().distinctUntilChanged().onEach { photos ->
            val stopState = rentStopFlowDataObserver.get().flowState
            // The requirement holds only while photos are required and none exist yet. A single
            // photo lifts it here, whatever minimum count the camera data set.
            val isPhotoRequired = payload.value.isPhotoRequired && photos.isEmpty()

            val isRentStopState = stopState == RentStopFlowData.FlowState.Finished
            if (isRentStopState && !isPhotoRequired) {
                // Groups by the status class, so all Pending photos fall into one group whatever
                // their other fields hold.
                val photoGroups = photos.groupBy { it.status::class }

                val pendingPhotos = photoGroups[Photo.Status.Pending::class] ?: emptyList()
                val uploadingPhotos = photoGroups[Photo.Status.Uploading::class] ?: emptyList()
                if ((pendingPhotos + uploadingPhotos).isNotEmpty()) {
                    onDataStateChanged(CarRentDataState.WAIT_STOPPING)
                    return@onEach
                }

                // Errors are checked only after nothing is pending or uploading. The dialog then
                // offers to retry the upload or to end the rent without photos.
                if (!photoGroups[Photo.Status.Error::class].isNullOrEmpty()) {
                    onDataStateChanged(CarRentDataState.DONE)
                    showRentStopDialog()
                    return@onEach
                }

                // shouldEndRent is cleared in the same update that stores the photos and before
                // endRentFirst. A later photo emission therefore does not end the rent a second
                // time. The photos stored are those returned by getPhotos at this moment.
                if (payload.value.shouldEndRent) {
                    val photos = carConditionPhotoObserver.getPhotos()
                    payload.update {
                        copy(
                            stopRentParams = stopRentParams.copy(photos = photos),
                            shouldEndRent = false
                        )
                    }
                    endRentFirst()
                }
            }
        }.catch { }.launchIn(viewModelScope)
    }

    // Loads the camera requirements before opening the condition-photo flow. Uploading is stopped
    // and the card shows WAIT_STOP_CAMERA. The loading flag is published while the rent is
    // fetched. On success the photo flags are set and the camera opens. On error a sheet offers
    // retry, which reloads, or cancel, which goes to the root. onFinish clears rideActionFlow and
    // cancels the animation on both outcomes.
    private fun loadCameraData() {
        cameraUploader.stop()
        onDataStateChanged(CarRentDataState.WAIT_STOP_CAMERA)

        viewModelScope.launchWithStrategy(
            block = {
                val rentCameraData = withContext(dispatchersProvider.default) {
                    rentActionProcessingPublisher.publishLoadingState(true)
                    rentInteractor.fetchRent()
                }
                onDataStateChanged(CarRentDataState.DONE)
                payload.update {
                    // The payload is updated before openConditionFlow, which reads isPhotoRequired
                    // from it. For example, photos.min 3 gives a required Mandatory(3) policy, and
                    // min 0 gives Optional.
                    copy(
                        isPhotoRequired = rentCameraData.photos.min > 0,
                        allowSkipPhotos = rentCameraData.allowSkipPhotos,
                    )
                }
                rentActionProcessingPublisher.publishLoadingState(false)
                openConditionFlow(rentCameraData)
            },
            onError = { error ->
                onDataStateChanged(CarRentDataState.DONE)
                rentActionProcessingPublisher.publishLoadingState(false)
                showError(
                    error = error,
                    onActionClick = { action ->
                        action.runIfRetry { loadCameraData() }
                        action.runIfCancel { coordinator.navigate(CarRidePath.Root) }
                    },
                    dismissAction = { action ->
                        if (action == null) {
                            // A dismiss without any chosen action also returns to the root.
                            coordinator.navigate(CarRidePath.Root)
                        }
                    }
                )
            },
            onFinish = {
                payload.update {
                    copy(rideActionFlow = null)
                }
                cancelRentTitleAnimation()
            }
        )
    }

    // Returns to the root first, so the condition camera opens from a known stack. The policy
    // follows the payload flag set in loadCameraData. The photo limits and display payloads come
    // from the fetched camera data.
    private fun openConditionFlow(
        rentCameraData: RentCameraData
    ) {
        coordinator.navigate(CarRidePath.Root)
        val policy = if (payload.value.isPhotoRequired) {
            CameraPolicy.Mandatory(requiredPhotos = rentCameraData.photos.min)
        } else CameraPolicy.Optional

        coordinator.navigate(
            CarRidePath.Finish(
                ConditionFlowCameraStartParams(
                    maxPhotos = rentCameraData.photos.max,
                    totalPhotos = rentCameraData.photos.total,
                    policy = policy,
                    animationPayload = rentCameraData.animationPayload,
                    hintPayload = rentCameraData.hintPayload,
                    buttonPayload = rentCameraData.buttonPayload
                )
            )
        )
    }

    // Of all detail-screen results, only an Ok action with id carParkGeo is used, and it opens the
    // pause map.
    private fun observeDetailsAction() {
        detailsActionObserver.actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .filterIsInstance<UiBlockAction.Ok>()
            .onEach { action ->
                if (action.actionId == "carParkGeo") {
                    openPauseMap()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // A missing rent gives an empty id. The repository compares the id with the one it stored.
    // That id is saved when a Rent restriction is Passed or Requested, so the check is tied to the
    // last rent that went through it.
    private fun checkRentRestrictions() {
        val currentRentId = rentObserver.getCurrentRent()?.id.orEmpty()
        if (carRideParamsRepo.differsFromRequestedRentId(currentRentId)) {
            openRestrictions(RestrictionsType.Rent)
        }
    }

    // A payment in progress holds the card in WAIT_PAYMENT. Success and failure both return it to
    // DONE. Success also waits for awaitPublish inside the collector before the next result is
    // taken.
    private fun observePaymentResult() {
        debtsUnpaidPayResultObserver.observePayResult().onEach { state ->
            when (state) {
                is PayResultState.InProgress -> onDataStateChanged(CarRentDataState.WAIT_PAYMENT)
                is PayResultState.Success -> {
                    onDataStateChanged(CarRentDataState.DONE)
                    rentPublisher.awaitPublish()
                }

                is PayResultState.Failure -> {
                    onDataStateChanged(CarRentDataState.DONE)
                }
            }
        }.ignoreError().launchIn(viewModelScope)
    }

    private fun observeNetworkState() {
        // Each network status emission re-reads the current status through checkOfflineMode rather
        // than using the emitted value.
        offlineModeManager.observeNetworkStatus().onEach { checkOfflineMode() }.launchIn(viewModelScope)
    }

    // Only the restriction statuses handled here have their own branch. Any other status just
    // returns the card to DONE.
    private fun handleRestrictionsStatus(
        flow: RestrictionsFlow.Load,
        status: RestrictionsStatus,
    ) {
        val restrictionsType = flow.type
        when (status) {
            is RestrictionsStatus.Loading -> handleLoadingRestriction(restrictionsType)
            is RestrictionsStatus.Passed -> handlePassedRestriction(restrictionsType)
            is RestrictionsStatus.Requested -> handleRequestedRestriction(restrictionsType)
            is RestrictionsStatus.Rejected -> {
                onDataStateChanged(CarRentDataState.DONE)
                // A rejection drops the stored stop action, so a later Passed result for another
                // check cannot replay it.
                clearPausedAction()
            }

            else -> onDataStateChanged(CarRentDataState.DONE)
        }
    }

    // Only park and rent-stop checks show a waiting state while restrictions load. The other types
    // leave the card as it is.
    private fun handleLoadingRestriction(restrictionsType: RestrictionsType) {
        val cardState = when (restrictionsType) {
            is RestrictionsType.Park -> CarRentDataState.WAIT_PARKING
            is RestrictionsType.ParkWithCoordinates -> CarRentDataState.WAIT_PARKING
            is RestrictionsType.RentStop -> CarRentDataState.WAIT_RESTRICTIONS
            else -> null
        }

        cardState?.let { onDataStateChanged(it) }
    }

    private fun handlePassedRestriction(restrictionsType: RestrictionsType) {
        // The card returns to DONE first. The park branches then move it straight back to
        // WAIT_PARKING before the close request.
        onDataStateChanged(CarRentDataState.DONE)
        when (restrictionsType) {
            is RestrictionsType.ParkWithCoordinates -> {
                onDataStateChanged(CarRentDataState.WAIT_PARKING)
                // Coordinates from the restriction type are passed on to closeCar. Plain Park
                // sends none.
                parkCar(RentMutateOrder.MUTATOR_FIRST, restrictionsType.coordinates)
            }

            is RestrictionsType.Park -> {
                onDataStateChanged(CarRentDataState.WAIT_PARKING)
                parkCar(RentMutateOrder.MUTATOR_FIRST)
            }

            is RestrictionsType.Parking,
            is RestrictionsType.ChooseMap,
            is RestrictionsType.Camera -> {
                // These three types guard a stop action stored by handleRestrictionAction. It is
                // cleared before being replayed through handleChooseAction, so the same action
                // never runs twice. With nothing stored, nothing happens.
                val pausedAction = payload.value.lastRentStopAction
                if (pausedAction != null) {
                    clearPausedAction()
                    handleChooseAction(pausedAction)
                }
            }

            is RestrictionsType.Rent -> {
                // Records this rent as checked, so checkRentRestrictions does not reopen the Rent
                // check for it.
                carRideParamsRepo.saveRequestedRentId(rentObserver.getCurrentRent()?.id.orEmpty())
            }

            is RestrictionsType.RentStop -> {
                // The rent state is cleared before the stop screen opens.
                reloadRent()
                navigateToRentStop()
            }

            else -> Unit
        }
    }

    private fun handleRequestedRestriction(restrictionsType: RestrictionsType) {
        onDataStateChanged(CarRentDataState.DONE)
        // A requested check also records the rent id, as Passed does, but only for the Rent type.
        if (restrictionsType is RestrictionsType.Rent) {
            carRideParamsRepo.saveRequestedRentId(rentObserver.getCurrentRent()?.id.orEmpty())
        }
    }

    private fun navigateToRentStop() {
        // Returns without navigating when there is no rent, the state is not Ride, or it has no
        // stopInfo. Otherwise the stop flow is marked InProgress before the stop screen opens with
        // the dialog payloads from stopInfo.
        val stopInfo = currentRideStopInfo() ?: return
        rentStopFlowDataPublisher.updateStopFlowData {
            it.copy(flowState = RentStopFlowData.FlowState.InProgress)
        }
        coordinator.navigate(
            CarRidePath.RentStop(
                RentStopStartParams(
                    headerPayload = stopInfo.dialogData.headerPayload,
                    contentPayload = stopInfo.dialogData.contentPayload,
                    actionsPayload = stopInfo.dialogData.actionsPayload
                )
            )
        )
    }

    private fun openRestrictions(restrictionsType: RestrictionsType) {
        // Every restriction opened from this class uses a Load flow. Check flows come only from
        // the endRent error path.
        openRestrictionsFlow(RestrictionsFlow.Load(restrictionsType))
    }

    private fun openRestrictionsFlow(flow: RestrictionsFlow) {
        coordinator.navigate(
            CarRidePath.Restrictions(
                RestrictionsStartParams(flow)
            )
        )
    }

    // Needs a rideActionFlow to animate and does nothing without one. The previous job is
    // cancelled first, then animateRentTitle runs for this flow in a new job.
    private fun startRentTitleAnimation() {
        val actionFlow = payload.value.rideActionFlow ?: return
        rentTitleJob?.cancel()
        rentTitleJob = viewModelScope.launch {
            animateRentTitle(actionFlow)
        }
    }

    // pausedAction is cleared at the start, so a replay through handlePausedAction does not repeat
    // itself unless the attempt fails again. On success the card expands, the ride status is sent
    // and the card returns to DONE. On failure RESUME_RIDE is recorded. The BleOn action runs
    // runCarParkAction, and retry chooses the mutation order from the error type.
    private fun resumeRide(order: RentMutateOrder) {
        clearPayloadAction()

        payload.update {
            copy(rideActionFlow = CarRideActionFlow.RideAfterPark)
        }
        onDataStateChanged(CarRentDataState.WAIT_OPENING)

        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    stopRentAfterResume(order)
                }
                sendViewCommand(CarRentViewCommand.ExpandCard(true))
                analyticsSender.sendRideStatus(rentObserver.getCurrentRent())
                onDataStateChanged(CarRentDataState.DONE)
            },
            onError = { error ->
                payload.update {
                    copy(pausedAction = PausedAction.RESUME_RIDE)
                }
                showError(
                    error = error,
                    onActionClick = { action ->
                        if (action == "BleOn") runCarParkAction()
                        action.runIfRetry {
                            // For example, a RentUpdateException retries with RENT_ONLY. Any other
                            // error retries with MUTATOR_FIRST.
                            resumeRide(
                                when (error) {
                                    is RentUpdateException -> RentMutateOrder.RENT_ONLY
                                    else -> RentMutateOrder.MUTATOR_FIRST
                                }
                            )
                        }
                    }
                )
                onDataStateChanged(CarRentDataState.DONE)
            },
            onFinish = {
                cancelRentTitleAnimation()
            }
        )
    }

    private fun parkCar(order: RentMutateOrder, coordinates: LatLon? = null) {
        // The pause map is reported finished before each attempt, including retries.
        rentPauseMapFinishedPublisher.publishFinished()
        // Parks the car. pausedAction is cleared, rideActionFlow becomes Park and the card waits
        // while closeCar runs on the default dispatcher. The close notification is marked closing
        // for the whole attempt and reset in onFinish. On failure PARK_CAR is recorded. Retry
        // keeps the original coordinates and picks RENT_ONLY after a RentUpdateException,
        // otherwise MUTATOR_FIRST.
        clearPayloadAction()

        payload.update {
            copy(rideActionFlow = CarRideActionFlow.Park)
        }
        onDataStateChanged(CarRentDataState.WAIT_PARKING)

        carCloseNotificator.setClosing(true)

        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    carParkInteractor.closeCar(order, coordinates)
                }
                sendViewCommand(CarRentViewCommand.ScrollToTop)
                sendViewCommand(CarRentViewCommand.CollapseCard(true))
                analyticsSender.sendRideStatus(rentObserver.getCurrentRent())
                onDataStateChanged(CarRentDataState.DONE)
            },
            onError = { error ->
                payload.update {
                    copy(pausedAction = PausedAction.PARK_CAR)
                }
                showError(
                    error = error,
                    onActionClick = { action ->
                        if (action == "BleOn") runCarParkAction()
                        action.runIfRetry {
                            parkCar(
                                when (error) {
                                    is RentUpdateException -> RentMutateOrder.RENT_ONLY
                                    else -> RentMutateOrder.MUTATOR_FIRST
                                }, coordinates
                            )
                        }
                    }
                )
                onDataStateChanged(CarRentDataState.DONE)
            },
            onFinish = {
                cancelRentTitleAnimation()
                carCloseNotificator.setClosing(false)
            }
        )
    }

    // Replays the last failed action recorded in pausedAction. Park and resume restart with
    // MUTATOR_FIRST. End rent is rebuilt from the current stopRentParams. With nothing recorded,
    // nothing happens.
    fun handlePausedAction() {
        when (payload.value.pausedAction) {
            PausedAction.PARK_CAR -> parkCar(RentMutateOrder.MUTATOR_FIRST)
            PausedAction.RESUME_RIDE -> resumeRide(RentMutateOrder.MUTATOR_FIRST)
            PausedAction.END_RENT -> endRentFirst()
            null -> Unit
        }
    }

    private fun endRentFirst() {
        // The stop parameters are read when this is called, so the photos, coordinates or skip
        // flag gathered up to that point are all sent.
        endRent(RentEndOrder.EndFirst(payload.value.stopRentParams))
    }

    // Sends the end-of-rent request. The card shows WAIT_STOPPING, the close notification is
    // marked closing and photo uploading is stopped. On failure END_RENT is recorded, closing is
    // reset and the card returns to DONE. A restrictions error opens a Check flow. Any other error
    // offers BleOn and retry.
    private fun endRent(order: RentEndOrder) {
        clearPayloadAction()
        payload.update {
            copy(rideActionFlow = CarRideActionFlow.RentStop)
        }
        onDataStateChanged(CarRentDataState.WAIT_STOPPING)

        carCloseNotificator.setClosing(true)

        cameraUploader.stop()

        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    // The stop parameters travel in the order. The rent state is cleared only
                    // after the end request succeeds.
                    rentEndInteractor.endRent(order, RentEndReason.RIDE)
                    rentInteractor.clearState()
                }
            },
            onError = { error ->
                payload.update {
                    copy(pausedAction = PausedAction.END_RENT)
                }

                carCloseNotificator.setClosing(false)
                onDataStateChanged(CarRentDataState.DONE)

                if (error is ThereAreRestrictionsException) {
                    // Without a serialized field, the return leaves the error handler early, so no
                    // restrictions screen and no error sheet are shown.
                    openRestrictionsFlow(RestrictionsFlow.Check(error.getSerializedField() ?: return@launchWithStrategy))
                } else {
                    // For example, a RentEndUpdateException retries as RentOnly with the rent it
                    // carries. Any other error retries as EndFirst with the current stop
                    // parameters.
                    val retryOrder = if (error is RentEndUpdateException) {
                        RentEndOrder.RentOnly(error.rent)
                    } else {
                        RentEndOrder.EndFirst(payload.value.stopRentParams)
                    }
                    showError(
                        error = error,
                        onActionClick = { action ->
                            if (action == "BleOn") runCarParkAction()
                            action.runIfRetry {
                                endRent(order = retryOrder)
                            }
                        }
                    )
                }
            },
            onFinish = {
                cancelRentTitleAnimation()
            }
        )
    }

    // Coordinates may be null. The end of rent is armed here but performed later, from the
    // condition-photo collector.
    private fun updateRentStopCoordinates(coordinates: LatLon?, allowSkipPhotos: Boolean) {
        payload.update {
            copy(
                stopRentParams = stopRentParams.copy(coordinates = coordinates),
                shouldEndRent = true,
                allowSkipPhotos = allowSkipPhotos
            )
        }
    }

    // Opens the BLE screen only when the device is offline and offline mode is not blocked.
    // Online, or blocked, does nothing.
    private suspend fun checkOfflineMode() {
        val connectionState = offlineModeManager.getCurrentNetworkStatus()
        val offlineBlockingState =
            offlineModeBlockingObserver.get() is OfflineModeBlockingState.Blocked

        val showNotification =
            connectionState == NetworkStatus.Offline && !offlineBlockingState
        if (showNotification) {
            offlineModeFeatureRouter.openBleActivity()
        }
    }

    // The action params are parsed as the stop coordinates, and shouldEndRent is armed before
    // loadCameraData. After the photos finish, the collector then ends the rent with these
    // coordinates. A rent-stop media cue is requested from the view first.
    private fun handleCameraAction(params: String) {
        payload.update {
            copy(rideActionFlow = CarRideActionFlow.RentStop)
        }

        sendViewCommand(CarRentViewCommand.PlayRentStopMedia(R.raw.a))

        payload.update {
            copy(
                stopRentParams = stopRentParams.copy(
                    coordinates = rentStopMapParamDataMapper.parseLatLon(
                        params
                    )
                ),
                shouldEndRent = true
            )
        }
        loadCameraData()
    }

    // Loads the data for the add-parking dialog on the default dispatcher while the card shows
    // WAIT_PARKING_DIALOG. The dialog opens from the root only when the loaded stringData is not
    // empty. Otherwise the card just returns to DONE. Errors offer retry with the same params, or
    // cancel to the root. onFinish clears rideActionFlow on both outcomes.
    private fun handleParkingAction(waitForPhoto: String) {
        payload.update {
            copy(rideActionFlow = CarRideActionFlow.RentStop)
        }
        onDataStateChanged(CarRentDataState.WAIT_PARKING_DIALOG)

        viewModelScope.launchWithStrategy(
            block = {
                val data = withContext(dispatchersProvider.default) {
                    loadParkingDialogData(waitForPhoto)
                }
                onDataStateChanged(CarRentDataState.DONE)
                rentActionProcessingPublisher.publishLoadingState(false)
                if (data.stringData.isNotEmpty()) {
                    coordinator.navigate(CarRidePath.Root)
                    coordinator.navigate(
                        CarRidePath.AddParkingData(payload = AddParkingStartParams(data))
                    )
                }
            },
            onError = { error ->
                onDataStateChanged(CarRentDataState.DONE)
                rentActionProcessingPublisher.publishLoadingState(false)
                showError(
                    error = error,
                    onActionClick = { action ->
                        action.runIfRetry {
                            handleParkingAction(waitForPhoto)
                        }
                        action.runIfCancel {
                            coordinator.navigate(CarRidePath.Root)
                        }
                    },
                    dismissAction = { action ->
                        if (action == null) {
                            coordinator.navigate(CarRidePath.Root)
                        }
                    }
                )
            },
            onFinish = {
                payload.update {
                    copy(rideActionFlow = null)
                }
                cancelRentTitleAnimation()
            }
        )
    }

    // Ends the rent straight away with the stop parameters gathered so far, without a map or
    // camera step.
    private fun openRentStopFlow() {
        payload.update {
            copy(rideActionFlow = CarRideActionFlow.RentStop)
        }
        endRentFirst()
    }

    // Only the skip permission comes from the action params. A missing value becomes false through
    // orFalse. The map always starts at the user's position.
    private fun openRentStopMap(action: UiBlockAction.Ok) {
        payload.update {
            copy(rideActionFlow = CarRideActionFlow.RentStop)
        }

        val params = rentStopMapParamDataMapper.parseParams(action.params)

        coordinator.navigate(
            CarRidePath.RentStopMap(
                RentStopMapStartParams(
                    isSkipCoordinatesAllowed = params.isSkipCoordinatesAllowed.orFalse(),
                    initialMapPosition = AddressSelectStartParams.MapPosition.User,
                    innerSearchParams = AddressSearchStartParams(
                        title = resourceManager.getString(R.string.u),
                        inputHint = resourceManager.getString(R.string.t),
                    ),
                )
            )
        )
    }

    // The pause map never allows skipping the coordinates. Its result reaches this class through
    // the park restrictions, not through this method.
    private fun openPauseMap() {
        coordinator.navigate(
            CarRidePath.RentPauseMap(
                RentPauseMapStartParams(
                    isSkipCoordinatesAllowed = false,
                    initialMapPosition = AddressSelectStartParams.MapPosition.User,
                    innerSearchParams = AddressSearchStartParams(
                        title = resourceManager.getString(R.string.u),
                        inputHint = resourceManager.getString(R.string.s),
                    ),
                )
            )
        )
    }

    // Builds the dialog from the current allowSkipPhotos flag. Retry resumes photo uploading, and
    // the photo collector reacts to the new statuses. Decline marks skipPhoto, stops uploading and
    // ends the rent with the current parameters. Other action ids are ignored.
    private fun showRentStopDialog() {
        sendViewCommand(
            CarRentViewCommand.ShowTitledDialog(
                data = uiDataMapper.createTitledDialog(
                    payload.value.allowSkipPhotos
                ),
                clickAction = { action ->
                    when (action.id) {
                        "retry" -> cameraUploader.resume()
                        "decline" -> {
                            payload.update {
                                copy(
                                    stopRentParams = stopRentParams.copy(
                                        skipPhoto = true
                                    )
                                )
                            }
                            cameraUploader.stop()
                            endRentFirst()
                        }
                    }
                }
            )
        )
    }

    // Runs a stop action once it is allowed, either directly or as a replay after Passed
    // restrictions. Unknown ids are ignored.
    private fun handleChooseAction(action: UiBlockAction.Ok) {
        when (action.actionId) {
            "parking" -> handleParkingAction(action.params)
            "camera" -> handleCameraAction(action.params)
            "chooseMap" -> openRentStopMap(action)
            "carRentStop" -> openRentStopFlow()
        }
    }

    // release is called synchronously. Disabled Bluetooth and missing permission each become a
    // specific view request. Their catch clauses come before the general Exception clause, so they
    // are matched first. Any other failure shows an error whose retry calls this method again.
    private fun runCarParkAction() {
        try {
            carParkInteractor.release()
        } catch (e: BleException.Disabled) {
            sendViewCommand(CarRentViewCommand.RequestBleTurnOn)
        } catch (e: BleException.NoPermission) {
            sendViewCommand(CarRentViewCommand.RequestPermission(e.permissions))
        } catch (e: Exception) {
            sendViewCommand(
                CarRentViewCommand.ShowError(
                    uiError = errorMapper.toUiError(e),
                    onActionClick = { action ->
                        action.runIfRetry {
                            runCarParkAction()
                        }
                    },
                )
            )
        }
    }

    private fun cancelRentStopListener() {
        rentStopActionJob?.cancel()
    }

    private fun cancelRentTitleAnimation() {
        rentTitleJob?.cancel()
        rentTitleJob = null
    }

    // Clears lastRentStopAction, the stored stop action waiting for restrictions. pausedAction is
    // not touched.
    private fun clearPausedAction() {
        payload.update {
            copy(lastRentStopAction = null)
        }
    }

    // Clears pausedAction, so handlePausedAction has nothing to replay until another failure
    // records one.
    private fun clearPayloadAction() {
        payload.update {
            copy(pausedAction = null)
        }
    }

    private fun reloadRent() {
        rentInteractor.clearState()
    }

    // Null when there is no rent or its state is not Ride.
    private fun currentRideStopInfo(): RentStopInfo? {
        return (rentObserver.getCurrentRent()?.state as? RentState.Ride)?.stopInfo
    }

    private fun payActiveRent(params: String) {
        // Uses the rent from the base view payload. Without one, the payment screen does not open.
        val rentId = viewPayload.value.rent?.id ?: return
        payRentDebts(rentId, params)
    }

    private fun payRentDebts(rentId: String, params: String) {
        // Empty params are replaced with a rent-id JSON object. For example, rentId 42 with empty
        // params gives {"rentIds": [42]}.
        val safeParams = if (params.isEmpty()) {
            buildRentIdsParams(rentId)
        } else {
            params
        }
        coordinator.navigate(
            CarRidePath.PayRentDebts(
                PayStartParams(
                    entityType = RentsHistoryEntityType.RENT,
                    source = PayStartSource.CAR_INFO,
                    entityId = rentId,
                    payFullParams = safeParams,
                )
            )
        )
    }

    // The id is inserted as written, without quotes.
    private fun buildRentIdsParams(rentId: String): String = """{"rentIds": [$rentId]}"""

    // chooseMap, parking and camera must pass restrictions first. The action is stored in
    // lastRentStopAction so handlePassedRestriction can replay it. Any other id, carRentStop for
    // example, runs at once through handleChooseAction.
    private fun handleRestrictionAction(action: UiBlockAction.Ok) {
        val restrictionsType = when (action.actionId) {
            "chooseMap" -> RestrictionsType.ChooseMap
            "parking" -> RestrictionsType.Parking
            "camera" -> RestrictionsType.Camera
            else -> null
        }

        if (restrictionsType == null) {
            handleChooseAction(action)
        } else {
            payload.update {
                copy(lastRentStopAction = action)
            }
            openRestrictions(restrictionsType = restrictionsType)
        }
    }

    // The prolong title comes from the first group block that holds an item with action id
    // carProlong. The lookup gives null when the rent is missing, is not a ride or has no such
    // item, and then nothing opens.
    private fun openConstructorProlong() {
        val rentIdActiveRent =
            (viewPayload.value.rent?.state as? RentState.Ride)
                ?.blocks
                ?.firstNotNullOfOrNull { block ->
                    block.findCarProlongBlock()
                }
                ?.title
        if (rentIdActiveRent != null) {
            coordinator.navigate(
                CarRidePath.ConstructorProlong(
                    ProlongConstructorStartParams(title = rentIdActiveRent)
                )
            )
        }
    }

    // Only items nested directly inside a ListItemsGroupUiBlock are searched. Any other block type
    // yields null.
    private fun UiBlock.findCarProlongBlock(): OldListItemUiBlock? =
        (this as? ListItemsGroupUiBlock)?.blocks?.firstNotNullOfOrNull { nestedBlock ->
            (nestedBlock as? OldListItemUiBlock)
                ?.takeIf {
                    (it.action as? UiBlockAction.Ok)?.actionId == "carProlong"
                }
        }

    // Only Ok actions are handled. The job is kept so onPause can cancel it.
    private fun listenRentStopAction() {
        rentStopActionJob = rentStopActionObserver.observeStopActions().onEach { action ->
            when (action) {
                is UiBlockAction.Ok -> handleRentStopAction(action)
                else -> Unit
            }
        }.ignoreError().launchIn(viewModelScope)
    }

    private fun listenRentTitles() {
        // Each new title is written into the view payload, and the card state is rebuilt to show
        // it.
        rentTitleManager.title.onEach { title ->
            viewPayload.update { copy(rentTitle = title) }
            rebuildState()
        }.launchIn(viewModelScope)
    }

    // Every error built here is marked retryable and shown as a sheet. The dismiss handler is
    // optional and defaults to none.
    private fun showError(
        error: Throwable,
        onActionClick: (action: String) -> Unit,
        dismissAction: ((ClickData?) -> Unit)? = null
    ) {
        val errorUi = errorMapper.toUiError(
            error = error,
            retryable = true,
            forStyle = DialogStyle.Sheet
        )
        sendViewCommand(
            CarRentViewCommand.ShowError(
                uiError = errorUi,
                onActionClick = onActionClick,
                dismissAction = dismissAction
            )
        )
    }

    // The companion object is private and declares no members.
    private companion object
}
