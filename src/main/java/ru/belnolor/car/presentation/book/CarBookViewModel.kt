/*
 * Drives the car booking screen on top of CarRentViewModel: it starts the rent, cancels the
 * booking and asks the user to turn on Bluetooth or grant permissions. Clicks on "carOpen" or
 * "carReserveCancel" blocks store the action id in payload and open the restrictions screen
 * through the coordinator. When the restrictions state observer later reports a passed Load flow,
 * handleRestrictions resumes the stored action by starting the rent or showing the cancel dialog.
 * Start and cancel both set a waiting dataState, rebuild the state, scroll to the top and run in
 * viewModelScope. On failure they show an error whose retry picks the next order from the
 * exception type, then set the state back to DONE. The restriction and prolong subscriptions are
 * created only in onInit.
 */
package ru.belnolor.car.presentation.book

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.exceptions.RentEndUpdateException
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.domain.interactor.RentStartInteractor
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.car.navigation.book.CarBookPath
import ru.belnolor.car.presentation.book.mapper.CarBookContentUiDataMapper
import ru.belnolor.car.presentation.book.mapper.CarBookDialogsMapper
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.presentation.common.CarRentViewModel
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars_partner_api.navigation.CarsPartnerRouter
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultObserver
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class CarBookViewModel(
    carRentButtonsUiDataMapper: CarRentButtonsUiDataMapper,
    carHeaderUiDataMapper: CarHeaderUiDataMapper,
    permissionsChecker: PermissionsChecker,
    uiDataMapper: CarBookContentUiDataMapper,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    carCardActionObserver: CarCardActionObserver,
    rentObserver: RentObserver,
    carInfoShowPublisher: CarInfoShowPublisher,
    private val dialogsMapper: CarBookDialogsMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val rentEndInteractor: RentEndInteractor,
    private val analyticsSender: CarAnalyticsSender,
    private val dispatchersProvider: DispatchersProvider,
    private val bookCarResultObserver: BookCarResultObserver,
    private val carsPartnerRouter: CarsPartnerRouter,
    private val constructorBookingProlongObserver: ConstructorBookingProlongObserver,
    private val rentPublisher: RentPublisher,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    private val restrictionsActionObserver: RestrictionsActionObserver,
    private val coordinator: Coordinator<CarBookPath>,
    private val rentStartInteractor: RentStartInteractor,
    commonActionProcessor: CommonActionProcessor,
    coroutineRunner: CoroutineRunner
) : CarRentViewModel(
    rentObserver,
    carsMapActionsPublisher,
    carHeaderUiDataMapper,
    carRentButtonsUiDataMapper,
    uiDataMapper,
    carInfoShowPublisher,
    carCardActionObserver,
    permissionsChecker,
    commonActionProcessor,
    coroutineRunner,
) {

    // Starts true and is cleared on the first refreshRent, so the map is centred on the user's
    // location once per ViewModel, not on every refresh.
    private var myLocationPending = true
    // Holds lastRestrictedActionId, the block action waiting for the restrictions check. A
    // non-null value means a later passed check should continue that action. It is reset to null
    // once handled or when the user cancels on the restrictions screen.
    private val payload = createViewPayload(CarBookViewPayload(null))

    // Public entry point for starting the rent. It uses the MUTATOR_FIRST order, the same order as
    // the first attempt after a passed ReserveToRate check.
    fun startRent() {
        startRentOrder(RentMutateOrder.MUTATOR_FIRST)
    }

    // Shows WAIT_CANCELING at the top of the screen, then calls endRent with the BOOKING reason.
    // If the failure is a RentEndUpdateException, the retry passes RentOnly built from the rent
    // that exception carries. Any other failure retries with EndFirst(null).
    private fun cancelRent(order: RentEndOrder) {
        viewPayload.update { copy(dataState = CarRentDataState.WAIT_CANCELING) }
        rebuildState()
        sendViewCommand(CarRentViewCommand.ScrollToTop)
        viewModelScope.launchWithStrategy(
            {
                // Unlike startRentOrder, the end call is moved onto the io dispatcher.
                withContext(dispatchersProvider.io) {
                    rentEndInteractor.endRent(order, RentEndReason.BOOKING)
                }
            },
            { e ->
                sendViewCommand(CarRentViewCommand.ShowError(
                    errorUiMapper.toUiError(e),
                    { actionId -> actionId.runIfRetry { cancelRent(when (e) {
                        is RentEndUpdateException -> RentEndOrder.RentOnly(e.rent)
                        else -> RentEndOrder.EndFirst(null)
                    }) } }
                ))
                // Only the failure branch resets dataState here. Without this reset, the screen
                // would stay in WAIT_CANCELING after an error the user does not retry.
                viewPayload.update { copy(dataState = CarRentDataState.DONE) }
                rebuildState()
                sendViewCommand(CarRentViewCommand.ScrollToTop)
            }
        )
    }

    private fun openRestrictions(flow: RestrictionsFlow) {
        coordinator.navigate(CarBookPath.Restrictions(RestrictionsStartParams(flow)))
    }

    // Ignores any click whose payload is not UiBlockAction.Ok. Action ids other than the two below
    // do nothing here.
    private fun handleBlockClick(data: ClickData) {
        val action = data.payload as? UiBlockAction.Ok ?: return
        when (action.actionId) {
            "carOpen" -> {
                // The restrictions screen opens only when the location permission check fails.
                // When the check passes, this method takes no further step.
                if (!checkLocationPermission()) {
                    payload.update { copy(lastRestrictedActionId = action.actionId) }
                    openRestrictions(RestrictionsFlow.Load(RestrictionsType.ReserveToRate))
                }
            }
            "carReserveCancel" -> {
                // A booking cancel always goes through the ReserveToCancelReserve restrictions
                // flow before the confirmation dialog appears.
                payload.update { copy(lastRestrictedActionId = action.actionId) }
                openRestrictions(RestrictionsFlow.Load(RestrictionsType.ReserveToCancelReserve))
            }
        }
    }

    private fun subscribeConstructorBookingProlong() {
        // For each prolong event, the collector suspends in awaitPublish before it takes the next
        // event.
        constructorBookingProlongObserver.observeProlong()
            .onEach {
                rentPublisher.awaitPublish()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun subscribeRestrictionsStatus() {
        restrictionsStateObserver.observeState()
            .onEach {
                // Every restrictions state updates the screen. A loading status shows
                // WAIT_RESTRICTIONS, and any other status shows DONE.
                val dataState = if (it.status is RestrictionsStatus.Loading) {
                    CarRentDataState.WAIT_RESTRICTIONS
                } else {
                    CarRentDataState.DONE
                }
                onDataStateChanged(dataState)

                val flow = it.flow
                // Only a passed Load flow continues the stored action. Failed or non-Load flows
                // just leave the state at DONE.
                if (flow is RestrictionsFlow.Load && it.status is RestrictionsStatus.Passed) {
                    handleRestrictions(flow.type)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // When the user cancels on the restrictions screen, the stored id is cleared. As a result, a
    // later passed status does not run an action the user abandoned.
    private fun subscribeRestrictionsAction() {
        restrictionsActionObserver.observeActions()
            .filter { it.actionId == "cancel" }
            .onEach {
                payload.update { copy(lastRestrictedActionId = null) }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // Shows WAIT_REVIEW and then calls startRent with the given order. On error, a
    // RentUpdateException makes the retry use RENT_ONLY, and any other exception retries with
    // MUTATOR_FIRST.
    private fun startRentOrder(order: RentMutateOrder) {
        viewPayload.update { copy(dataState = CarRentDataState.WAIT_REVIEW) }
        rebuildState()
        sendViewCommand(CarRentViewCommand.ScrollToTop)
        viewModelScope.launchWithStrategy(
            {
                rentStartInteractor.startRent(order)
            },
            { e ->
                sendViewCommand(CarRentViewCommand.ShowError(
                    errorUiMapper.toUiError(e),
                    { actionId ->
                        actionId.runIfRetry { startRentOrder(when (e) {
                            is RentUpdateException -> RentMutateOrder.RENT_ONLY
                            else -> RentMutateOrder.MUTATOR_FIRST
                        }) }
                        // The user agreed to turn Bluetooth on
                        if (actionId == "BleOn") {
                            // The retry check and the "BleOn" check both look at the same action
                            // id, independently of each other. "BleOn" checks Bluetooth again
                            // before it starts the rent.
                            checkBleAndStartRent()
                        }
                    }
                ))
                viewPayload.update { copy(dataState = CarRentDataState.DONE) }
                rebuildState()
                sendViewCommand(CarRentViewCommand.ScrollToTop)
            }
        )
    }

    // Publishes MyLocationMapPosition only once per ViewModel, on the first call.
    private fun requestMyLocation() {
        if (myLocationPending) {
            myLocationPending = false
            carsMapActionsPublisher.publishAction(CarsMapAction.MyLocationMapPosition)
        }
    }

    private fun handleRestrictions(restrictionsType: RestrictionsType) {
        // Returns early when no block action is waiting. This happens when the restrictions flow
        // was not started from handleBlockClick or was already handled.
        if (payload.value.lastRestrictedActionId == null) return
        // Example: tapping "carReserveCancel" stores the id and opens ReserveToCancelReserve. When
        // that check passes, the cancel dialog is shown and the id is cleared. ReserveToRate
        // instead starts the rent with MUTATOR_FIRST.
        if (restrictionsType is RestrictionsType.ReserveToCancelReserve) {
            sendViewCommand(CarRentViewCommand.ShowTitledDialog(
                data = dialogsMapper.createDialog(),
                clickAction = { onCancelDialogClick(it) },
            ))
        } else if (restrictionsType is RestrictionsType.ReserveToRate) {
            startRentOrder(RentMutateOrder.MUTATOR_FIRST)
        }
        // The stored id is cleared for every restrictions type, including unhandled ones, so one
        // passed check resumes at most one action.
        payload.update { copy(lastRestrictedActionId = null) }
    }

    private fun onCancelDialogClick(data: ClickData) {
        // Only the accept button confirms the cancel. Other dialog buttons do nothing here.
        data.id.runIfAccept { confirmCancel() }
    }

    private fun confirmCancel() {
        // The cancel-booking analytics event is sent before the cancel request, so it is sent even
        // if ending the rent then fails.
        analyticsSender.sendCancelBooking()
        cancelRent(RentEndOrder.EndFirst(null))
    }

    // checkBle reports problems by throwing. Disabled asks the user to turn Bluetooth on, and
    // NoPermission requests the permissions carried by the exception. Any other exception shows an
    // error whose retry runs this check again.
    private fun checkBleAndStartRent() {
        try {
            rentStartInteractor.checkBle()
            startRent()
        } catch (e: BleException.Disabled) {
            sendViewCommand(CarRentViewCommand.RequestBleTurnOn)
        } catch (e: BleException.NoPermission) {
            sendViewCommand(CarRentViewCommand.RequestPermission(permissionList = e.permissions))
        } catch (e: Exception) {
            sendViewCommand(CarRentViewCommand.ShowError(
                errorUiMapper.toUiError(e),
                { it.runIfRetry { checkBleAndStartRent() } }
            ))
        }
    }

    override fun onItemClick(data: ClickData) {
        // The base class handles the click first, then this class handles its booking-specific
        // block actions.
        super.onItemClick(data)
        handleBlockClick(data)
    }

    override fun refreshRent() {
        super.refreshRent()
        // Each refresh also tries to centre the map, but requestMyLocation acts only on the first
        // call.
        requestMyLocation()
    }

    override fun onInit() {
        super.onInit()
        analyticsSender.sendCarBooking()
        subscribeConstructorBookingProlong()
        // These collectors run in viewModelScope. The restriction-driven actions depend on the
        // collectors started here.
        subscribeRestrictionsStatus()
        subscribeRestrictionsAction()

        // A missing booking result counts as no consent, so the partner cars screen is opened only
        // when showPartnerCarsConsent is true.
        val consent = bookCarResultObserver.get()?.showPartnerCarsConsent ?: false
        if (consent) {
            sendViewCommand(CarRentViewCommand.OpenCarsPartner(carsPartnerRouter))
        }
    }

    companion object
}
