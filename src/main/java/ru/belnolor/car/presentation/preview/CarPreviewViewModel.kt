/*
 * Drives a car preview sheet: on init it loads the preview off the main thread, stores the result
 * in payloadFlow as a ScreenState, and rebuilds the LiveData view state from it through the
 * mapper. Clicks go through the common action processor, and this class handles two action keys
 * itself: one expands the car card and the other opens car search. It also sends map padding,
 * control visibility, focus and card expand or collapse through shared publishers, and restores
 * the map on reset or clear. A load failure either redirects to the rating screen or shows an
 * error that can rerun loadData.
 */
package ru.belnolor.car.presentation.preview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.interactor.preview.CarPreviewInteractor
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.exceptions.VehicleGoalRequiredException
import ru.belnolor.car.domain.interactor.CarCardActionPublisher
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.navigation.preview.CarPreviewPath
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.car.presentation.preview.mapper.CarPreviewUiDataMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.search_car.navigation.SearchCarStartParamsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy

class CarPreviewViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: CarPreviewStartParams,
    private val coordinator: Coordinator<CarPreviewPath>,
    private val uiDataMapper: CarPreviewUiDataMapper,
    private val interactor: CarPreviewInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val carInfoShowPublisher: CarInfoShowPublisher,
    private val carCardActionPublisher: CarCardActionPublisher,
    private val analyticsSender: CarAnalyticsSender,
    private val carFocusPublisher: CarFocusPublisher,
    private val commonActionProcessor: CommonActionProcessor,
    private val searchCarStartParamsMapper: SearchCarStartParamsMapper,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts in Loading, so the initial view state maps a loading screen. It must be declared
     * before viewStateLiveData, because that initializer reads it through makeContent and
     * makeActions.
     */
    private val payloadFlow = createStateFlow(
        CarPreviewViewPayload(
            screenState = ScreenState.Loading(),
            collapseOnExit = true,
            bottomInsets = 0,
        )
    )
    /**
     * This is not derived from payloadFlow automatically: only updateViewState refreshes it, so
     * every screenState write needs a following updateViewState call to reach the view.
     */
    val viewStateLiveData = createLiveData(
        CarPreviewViewState(content = makeContent(), actions = makeActions())
    )
    /**
     * Carries one-shot commands such as the error dialog, and is emitted with tryEmit, which does
     * not suspend.
     */
    val commandFlow = createSharedFlow<CarPreviewViewCommand>()

    /**
     * The map controls get the flags (false, true) while the preview is open; resetUiState later
     * sets them back to visible.
     */
    override fun onInit() {
        super.onInit()
        loadData()
        analyticsSender.sendFreeCar()
        carsMapActionsPublisher.publishAction(CarsMapAction.SetControlsVisibility(false, true))
    }

    /**
     * Drops any car focus when the view model goes away, even if resetUiState never ran.
     */
    override fun onCleared() {
        super.onCleared()
        carFocusPublisher.resetFocus(carId = null)
    }

    fun onCloseClick() {
        navigateClose()
    }

    /**
     * Only updateMapPadding reads this value, and setting it does not rebuild the view state.
     */
    fun setBottomInsets(bottom: Int) {
        payloadFlow.value = payloadFlow.value.copy(bottomInsets = bottom)
    }

    /**
     * Does nothing unless the last load failed.
     */
    fun closeOnError() {
        if (payloadFlow.value.screenState is ScreenState.Error) navigateClose()
    }

    fun onClick(data: ClickData) {
        handleClick(data)
    }

    fun onResetClick() {
        resetUiState()
    }

    /**
     * For example, peek 300, extra top 40 and insets 48 give a map padding of 340 and a bottom
     * actions padding of 292. Focus is reset first to the current car id, which is empty for a
     * Number param before data loads.
     */
    fun updateMapPadding(sheetPeekHeight: Int, extraTopHeight: Int) = with(carFocusPublisher) {
        resetFocus(carId = getCarId())

        val mapPadding = sheetPeekHeight + extraTopHeight
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = mapPadding))

        val bottomActionsPadding = mapPadding - payloadFlow.value.bottomInsets
        carsMapActionsPublisher.publishAction(CarsMapAction.SetBottomActionsPadding(bottomActionsPadding))
    }

    /**
     * If the mapper cannot parse the action params, nothing happens.
     */
    private fun openSearchCar(uiBlockAction: UiBlockAction.Ok) {
        searchCarStartParamsMapper.parse(uiBlockAction.params)
            ?.also { coordinator.navigate(CarPreviewPath.SearchCar(it)) }
    }

    /**
     * When the LiveData holds no value, the copy is skipped and nothing is set.
     */
    private fun updateViewState() {
        viewStateLiveData.value = viewStateLiveData.value
            ?.copy(actions = makeActions(), content = makeContent())
    }

    private fun navigateClose() {
        coordinator.navigate(CarPreviewPath.Close)
    }

    /**
     * Clears focus and the shown car info, and makes the map controls visible. The card collapses
     * unless a carRentInfo click has cleared collapseOnExit.
     */
    private fun resetUiState() = with(carFocusPublisher) {
        unfocusCar(null)
        carInfoShowPublisher.publish(null)
        carsMapActionsPublisher.publishAction(CarsMapAction.SetControlsVisibility(true))
        if (payloadFlow.value.collapseOnExit) {
            carCardActionPublisher.publish(CarCardAction.Collapse)
        }
    }

    /**
     * Navigates with Exit first, then restores the shared map state. It is used after redirecting
     * to the rating screen.
     */
    private fun exit() {
        coordinator.navigate(CarPreviewPath.Exit)
        resetUiState()
    }

    private fun makeContent() = uiDataMapper.mapToUiData(payloadFlow.value.screenState)

    private fun makeActions() = uiDataMapper.mapActionButtons(payloadFlow.value.screenState)

    /**
     * Null until a load succeeds.
     */
    private fun getCar(): Car? {
        return (payloadFlow.value.screenState as? ScreenState.Data)?.data?.car
    }

    /**
     * An Id param yields its id directly. A Number param needs the loaded car and falls back to an
     * empty string until data arrives.
     */
    private fun getCarId(): String {
        return when (val id = startParams.carInfoId) {
            is CarInfoId.Id -> id.id.value
            is CarInfoId.Number -> getCar()?.id.orEmpty()
        }
    }

    /**
     * Common actions are handled by the processor, and cancel closes the screen. Only Ok actions
     * with the two keys below reach this class's own logic; any other action is ignored.
     */
    private fun handleClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data, onCancelAction = {
            navigateClose()
        }, onUnhandledAction = { uiBlockAction ->
            val actionKey = commonActionProcessor.resolveActionKey(data)

            when {
                // collapseOnExit is cleared so that resetUiState will not publish Collapse over
                // the Expand sent here.
                uiBlockAction is UiBlockAction.Ok && actionKey == "carRentInfo" -> {
                    payloadFlow.value = payloadFlow.value.copy(collapseOnExit = false)
                    navigateClose()
                    carCardActionPublisher.publish(CarCardAction.Expand)

                }

                uiBlockAction is UiBlockAction.Ok && actionKey == "findPhoto" -> {
                    openSearchCar(uiBlockAction)
                }
            }
        })
    }

    /**
     * Shows Loading at once, then fetches on the IO dispatcher and writes the payload back in the
     * caller's context. On success the car is published before the view state is rebuilt. A retry
     * re-enters here and starts again from Loading.
     */
    private fun loadData() {
        payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Loading())
        updateViewState()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val preview = withContext(Dispatchers.IO) {
                    interactor.getPreview(startParams.carInfoId)
                }
                payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Data(preview))
                carInfoShowPublisher.publish(preview.car)
                updateViewState()
            },
            onError = { throwable ->
                if (throwable is VehicleGoalRequiredException) {
                    // A goal-required failure carries the goal and the basic car details. The
                    // rating screen opens with them and the preview exits instead of showing an
                    // error.
                    val rating = CarPreviewPath.RatingInfo(
                        RatingInfoStartParams(
                            goalNavigationPayload = throwable.goal.navigationPayload,
                            targetVehicle = RatingGoalTargetVehicle(
                                marketName = throwable.carBasic.title,
                                regNumber = throwable.carBasic.vehicleNumber,
                                pictureUrl = throwable.carBasic.image,
                            )
                        )
                    )
                    coordinator.navigate(rating)
                    exit()
                } else {
                    // Keeping the Error state lets closeOnError close the screen later. The shown
                    // error reruns the whole load only when the retry action is chosen.
                    payloadFlow.value =
                        payloadFlow.value.copy(screenState = ScreenState.Error(throwable))
                    updateViewState()
                    val error = errorUiMapper.toUiError(
                        error = throwable,
                        retryable = true,
                    )
                    commandFlow.tryEmit(CarPreviewViewCommand.ShowError(error) { actionId ->
                        actionId.runIfRetry {
                            loadData()
                        }
                    })
                }
            }
        )
    }
}
