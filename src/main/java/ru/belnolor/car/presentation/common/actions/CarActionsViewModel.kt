/*
 * Drives the car actions panel of the current rent. setUiData stores incoming UI data in a shared
 * payload, re-renders the item list, restarts review-data observation and may post a refuel
 * prompt. onActionClicked routes each click by payload type to navigation, the refuel flow, a
 * repository call or the common action processor. Interaction actions are shown at once by
 * republishing the current rent with that action set to IN_PROGRESS, and are reset to INITIAL if
 * the repository call fails. Dialogs go out as one-off commands through commandEvent, while
 * stateLiveData holds the rendered items with the problem count merged in.
 */
package ru.belnolor.car.presentation.common.actions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.car.domain.interactor.CarRefuelPublisher
import ru.belnolor.car.domain.repo.CarActionsRepo
import ru.belnolor.car.navigation.rent.CarRentPath
import ru.belnolor.car.presentation.common.data.CarActionUiData
import ru.belnolor.car.presentation.common.data.CarActionsUiData
import ru.belnolor.car.presentation.common.mapper.CarActionsDialogsMapper
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.FreeCarsModePublisher
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.gas_stations.domain.analytics.RefuelEvents
import ru.belnolor.gas_stations.domain.interactor.IsShouldShowRefuelWillCheckInteractor
import ru.belnolor.gas_stations.domain.interactor.RefuelBonusInteractor
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.navigation.params.ReviewMode
import ru.belnolor.search_car.navigation.SearchCarStartParamsMapper
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.service.VibratorService
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

internal class CarActionsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val vibratorService: VibratorService,
    private val repo: CarActionsRepo,
    private val rentPublisher: RentPublisher,
    private val rentObserver: RentObserver,
    private val dialogsMapper: CarActionsDialogsMapper,
    private val refuelPublisher: CarRefuelPublisher,
    private val reviewDataObserver: ReviewDataObserver,
    private val refuelBonusInteractor: RefuelBonusInteractor,
    private val shouldShowRefuelWillCheckInteractor: IsShouldShowRefuelWillCheckInteractor,
    private val analyticsSender: CommonAnalyticsSender,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    private val freeCarsModePublisher: FreeCarsModePublisher,
    private val coordinator: Coordinator<CarRentPath>,
    private val dispatchersProvider: DispatchersProvider,
    private val actionProcessor: CommonActionProcessor,
    private val searchCarStartParamsMapper: SearchCarStartParamsMapper,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with no items; updateViewState only copies this value, so it stays empty until
     * setUiData supplies data.
     */
    val stateLiveData = createOnActiveLiveData(CarActionsViewState(emptyList()))
    val commandEvent = createEventLiveData<CarActionsViewCommand>()

    /**
     * Both setUiData and the review-data flow write this as a read-modify-write copy, so both do
     * it under the same lock; otherwise one write could overwrite the other's field.
     */
    private val payload = createViewPayload(CarActionsViewPayload(null, 0))

    /**
     * Kept so the running collector can be cancelled before a new one is launched.
     */
    private var reviewDataJob: Job? = null

    private fun listenReviewData() {
        // Without this cancel, every setUiData call would add another collector updating the same
        // count.
        reviewDataJob?.cancel()
        reviewDataJob = reviewDataObserver
            .observeData()
            .onEach { sumReviewData ->
                synchronized(payload) { payload.value = payload.value.copy(problemsCount = sumReviewData.totalCount) }
                // Each new total re-renders the items, so the Problems action shows the fresh
                // count.
                updateViewState()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Returns a copy in which only Interaction actions inside CarActionsUiBlock with a matching id
     * get the new stateId; for actions "a" and "b" with actionId "b", only "b" changes and all
     * other blocks pass through as is.
     */
    private fun updateBlocksState(
        actionId: String,
        stateId: CarAction.StateId,
        blocks: List<UiBlock>,
    ): List<UiBlock> = blocks.map { block ->
        if (block is CarActionsUiBlock) {
            block.copy(
                blocks = block.blocks.map { action ->
                    val featureAction = action.featureAction
                    if (featureAction is CarAction.Action.Interaction && featureAction.id == actionId) {
                        action.copy(stateId = stateId)
                    } else {
                        action
                    }
                },
            )
        } else {
            block
        }
    }

    private fun applyActionState(actionId: String, stateId: CarAction.StateId) {
        // With no current rent nothing is published; only Book and Ride states are rewritten, and
        // any other state is republished unchanged.
        val rent = rentObserver.getCurrentRent() ?: return
        val newState = when (val state = rent.state) {
            is RentState.Book -> state.copy(blocks = updateBlocksState(actionId, stateId, state.blocks))
            is RentState.Ride -> state.copy(blocks = updateBlocksState(actionId, stateId, state.blocks))
            else -> state
        }
        // Publishing the copied rent is what makes the new action state reach observers of the
        // rent.
        rentPublisher.publish(rent.copy(state = newState))
    }

    /**
     * Publishes a refuel signal first, then shows the info dialogs, whose clicks are ignored.
     */
    private fun showCarDialog() {
        refuelPublisher.publish()
        commandEvent.value = CarActionsViewCommand.ShowDialog(
            uiItems = dialogsMapper.getInfoDialogs(),
            clickAction = ::ignoreClick,
        )
    }

    /**
     * Used as the click handler for dialogs whose buttons need no reaction.
     */
    private fun ignoreClick(@Suppress("UNUSED_PARAMETER") clickData: ClickData) = Unit

    private fun updateViewState() {
        // Until setUiData has run there is no data, and the state is left untouched.
        val uiData = payload.value.uiData ?: return
        stateLiveData.value = stateLiveData.value?.copy(
            items = uiData.items.map { item ->
                if (item !is CarActionUiData) return@map item
                // Only the Problems item gets a secondary title: a count of 3 gives "3", a count
                // of 0 gives an empty string, and every other action item gets a default
                // CharSequenceString.
                val text = if (item.clickData.payload is CarAction.Action.Problems) {
                    val problemsCount = payload.value.problemsCount
                    if (problemsCount > 0) {
                        problemsCount.toString()
                    } else {
                        ""
                    }.toCharSequenceString()
                } else {
                    CharSequenceString()
                }
                item.copy(titleSecondary = text)
            },
        )
    }

    private fun requestRefuel() {
        val info = getRefuelInfo()
        // A null refuel info or a null flag counts as not far away, so the car dialog opens
        // directly; only when far from a station must the user first accept a confirmation.
        if (info?.isFarAwayFromStation.orFalse()) {
            commandEvent.value = CarActionsViewCommand.ShowDialog(
                uiItems = dialogsMapper.getConfirmDialogs(),
                clickAction = ::onRefuelDialogClick,
            )
        } else {
            showCarDialog()
        }
    }

    private fun onRefuelDialogClick(data: ClickData) {
        // Only an accept id continues; any other click id does nothing.
        data.id.runIfAccept { showCarDialogAfterClick() }
    }

    private fun showCarDialogAfterClick() {
        showCarDialog()
        return
    }

    /**
     * Runs on every setUiData call. The bonus prompt comes first and needs both the interactor's
     * approval for this rent id and a refuel need; only if it is not shown can the parking prompt
     * appear.
     */
    private fun checkRefuelPrompts() {
        if (
            refuelBonusInteractor.shouldShowRefuelBonus(getRentId()) &&
            getRefuelInfo()?.isRefuelNeeded.orFalse()
        ) {
            commandEvent.value = CarActionsViewCommand.ShowDialog(
                uiItems = dialogsMapper.getRefuelDialogs(getRefuelInfo()),
                clickAction = ::onRefuelBonusClick,
            )
            // The same rent id passed to shouldShowRefuelBonus is recorded right after the dialog
            // is posted.
            refuelBonusInteractor.setRefuelBonusRentId(getRentId())
        } else if (shouldShowRefuelWillCheckInteractor.shouldShowRefuelWillCheck) {
            commandEvent.value = CarActionsViewCommand.ShowDialog(
                uiItems = dialogsMapper.getParkingDialogs(),
                clickAction = ::ignoreRefuelClick,
            )
            // Clearing the flag after posting means the parking prompt appears at most once until
            // the flag is set true again.
            shouldShowRefuelWillCheckInteractor.shouldShowRefuelWillCheck = false
        }
    }

    /**
     * Accept logs the find-gas event and starts the refuel flow; cancel only logs its own event.
     */
    private fun onRefuelBonusClick(data: ClickData) {
        data.id.runIfAccept(::onRefuelBonusAccepted)
        data.id.runIfCancel(::onRefuelBonusDeclined)
    }

    private fun onRefuelBonusAccepted() {
        analytics.track(refuelEvents.carRentFindGasButton())
        requestRefuel()
    }

    private fun onRefuelBonusDeclined() {
        analytics.track(refuelEvents.carRentFindGasLatteButton())
    }

    private fun ignoreRefuelClick(@Suppress("UNUSED_PARAMETER") clickData: ClickData) = Unit

    private fun getRefuelInfo() = rentObserver.getCurrentRent()?.refuel

    /**
     * With no current rent this yields an empty id rather than null.
     */
    private fun getRentId() = rentObserver.getCurrentRent()?.id.orEmpty()

    /**
     * Branches are checked in order, so the first matching payload type wins; unmatched payloads
     * go to actionProcessor. Most branches send the payload's analytics data when present.
     */
    fun onActionClicked(clickData: ClickData) {
        val payload = clickData.payload
        when {
            payload is CarAction.Action.Problems -> {
                payload.analyticsData?.let(analyticsSender::sendAnalyticsData)
                coordinator.navigate(CarRentPath.Problems)
            }
            payload is CarAction.Action.Refuel -> {
                payload.analyticsData?.let(analyticsSender::sendAnalyticsData)
                // Free cars mode is switched off before the refuel flow starts.
                freeCarsModePublisher.publishFreeCarsMode(FreeCarsMode.Off)
                requestRefuel()
            }
            // This branch sends no analytics data, unlike the others.
            payload is CarAction.Action.FuelStation -> coordinator.navigate(CarRentPath.FuelStation)
            payload is CarAction.Action.Interaction -> {
                payload.analyticsData?.let(analyticsSender::sendAnalyticsData)
                vibratorService.vibrate(vibrationPattern)
                // Marks the action IN_PROGRESS before the call; executeAction runs on the default
                // dispatcher, and only a failure resets the state to INITIAL, while success leaves
                // it unchanged here.
                applyActionState(payload.id, CarAction.StateId.IN_PROGRESS)
                launchWithStrategy(
                    scope = viewModelScope,
                    block = {
                        withContext(dispatchersProvider.default) {
                            repo.executeAction(payload.id)
                        }
                    },
                    onError = {
                        applyActionState(payload.id, CarAction.StateId.INITIAL)
                    },
                )
            }
            payload is CarAction.Action.KnownProblems -> {
                payload.analyticsData?.let(analyticsSender::sendAnalyticsData)
                coordinator.navigate(
                    CarRentPath.KnownProblems(
                        ReviewDamagesStartParams.Api(rentStage = "rent", mode = ReviewMode.SHOW),
                    ),
                )
            }
            payload is CarAction.Action.GetBookingPages -> {
                payload.analyticsData?.let(analyticsSender::sendAnalyticsData)
                coordinator.navigate(CarRentPath.BookingExtra(ConstructorBookingStartParams()))
            }
            payload is CarAction.Action.FindPhoto -> {
                payload.analyticsData?.let(analyticsSender::sendAnalyticsData)
                // If parse returns null, no navigation happens.
                searchCarStartParamsMapper.parse(payload.jsonParam)?.let {
                    coordinator.navigate(CarRentPath.SearchCar(it))
                }
            }
            else -> actionProcessor.dispatchAction(clickData)
        }
    }

    /**
     * The order is to store the data, render it, restart review listening, then check the refuel
     * prompts; each call can post a prompt again, subject to the interactor checks.
     */
    fun setUiData(uiData: CarActionsUiData) {
        synchronized(payload) {
            payload.value = payload.value.copy(uiData = uiData)
        }
        updateViewState()
        // Each call to setUiData replaces the previous collector on viewModelScope, so only one
        // collector runs at a time.
        listenReviewData()
        checkRefuelPrompts()
    }

    private companion object {
        /**
         * Pattern passed to vibrate on Interaction taps; it is built on first use and then shared.
         */
        val vibrationPattern by lazy {
            longArrayOf(50, 100, 50, 100)
        }
    }
}
