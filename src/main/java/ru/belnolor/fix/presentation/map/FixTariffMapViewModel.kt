/*
 * Drives the fixed-tariff map screen on top of the address-selecting map base class. It loads a
 * fixed tariff for the chosen car, zoom and map area, copies the result into the shared payload
 * and runs the reservation flow. The payload is the shared state: each action sets
 * currentActionContext and progress flags, then calls updateScreenState, and reloadScreenData
 * reads that context to replay a booking or a payment change. Booking goes from bookIfAvailable
 * through a notification-permission check and the restrictions screen to the observed restrictions
 * status and bookCar; quiz and restriction errors lead back into dialogs or a new check. Payment,
 * card-list and insurance streams started in init all end in loadScreenData.
 */
package ru.belnolor.fix.presentation.map

import android.Manifest
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.presentation.select.compose.MapSelectAddressActionContext
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewModel
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.exceptions.QuizBlockException
import ru.belnolor.car.domain.exceptions.QuizRequiredException
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.exceptions.ThereAreRestrictionsException
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifier
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo
import ru.belnolor.confirmation_booking.domain.interactor.BookingInteractor
import ru.belnolor.confirmation_booking.presentation.BookQuizDelegate
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.fix.data.dto.FixTariffResponse
import ru.belnolor.fix.domain.interactor.FixTariffMapInteractor
import ru.belnolor.fix.navigation.data.FixMapScreenData
import ru.belnolor.fix.presentation.map.data.BonusUsageState
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Only screenData, the dispatchers, interactors, observers and handlers declared as properties are
 * used here; mapper, location, region, address-search, action-processor and device-service
 * dependencies are only forwarded to the base class, and geoZonesInteractor goes both to the base
 * and to loadZone.
 */
internal class FixTariffMapViewModel(
    private val screenData: FixMapScreenData,
    private val dispatchersProvider: DispatchersProvider,
    private val fixTariffMapInteractor: FixTariffMapInteractor,
    private val bookingInteractor: BookingInteractor,
    private val bookingAvailabilityVerifier: BookingAvailabilityVerifier,
    private val analytics: Analytics,
    private val settingsEvents: NotificationSettingsEvents,
    private val bookQuizDelegate: BookQuizDelegate,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val paymentCardListObserver: PaymentCardListObserver,
    private val insuranceSelectionObserver: InsuranceSelectionObserver,
    private val uiHandler: FixTariffMapUiHandler,
    private val permissionsChecker: PermissionsChecker,
    private val restrictionsStateObserver: RestrictionsStateObserver,
    private val tariffsUpdateTrigger: CarTariffsUpdatePublisher,
    private val paymentMethodsRepo: PaymentMethodsRepo,
    private val geoZonesInteractor: GeoZonesInteractor,
    mapZonesMapper: GeoZonesMapper,
    userLocationInteractor: UserLocationInteractor,
    regionsInteractor: RegionsInteractor,
    addressSearchObserver: AddressSearchObserver,
    commonActionProcessor: CommonActionProcessor,
    deviceServiceManager: DeviceServiceManager,
) : MapSelectAddressViewModel<FixTariffMapViewPayload>(
    dispatchersProvider = dispatchersProvider,
    userLocationInteractor = userLocationInteractor,
    regionsInteractor = regionsInteractor,
    addressSearchObserver = addressSearchObserver,
    uiHandler = uiHandler,
    actionProcessor = commonActionProcessor,
    permissionsChecker = permissionsChecker,
    geoZonesInteractor = geoZonesInteractor,
    geoZonesMapper = mapZonesMapper,
    deviceServiceManager = deviceServiceManager,
) {

    // Seeds the payload with car, tariff and starting map position from screenData; tariff
    // content, booking data and flags are filled in later by loadScreenData and the action
    // handlers.
    override fun createPayload(): FixTariffMapViewPayload = FixTariffMapViewPayload(
        carId = screenData.carId,
        tariffId = screenData.tariffId,
        tariffTitle = screenData.tariffName,
        initialMapPosition = screenData.initialMapPosition,
    )

    // A getter, so each read returns uiHandler.fixCommands directly rather than a copy kept by
    // this view model.
    val eventsFlow get() = uiHandler.fixCommands

    // All four subscriptions live in viewModelScope from construction on; the quiz callbacks
    // registered here are released again in onCleared.
    init {
        observeChangePaymentMethods()
        observeInsuranceSelection()
        observeRestrictionsStatus()
        observeQuizResults()
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup so the quiz delegate stops calling back into this view model
        // once it is cleared.
        bookQuizDelegate.onDestroy()
    }

    override fun loadScreenData() {
        // Previous tariff content is cleared so it is not shown while loading; polygons,
        // confirmationData and bookingInfo are kept, and confirmationData is sent again in the
        // request below.
        payload.header = null
        payload.modules = null
        payload.buttons = null
        payload.destination = null
        payload.label = null
        payload.isDataLoading = true
        // reloadScreenData only intercepts BookingCar and ChangePaymentMethod, so with this
        // context a reload falls through to the base class.
        payload.currentActionContext = MapSelectAddressActionContext.LoadScreenData
        updateScreenState()

        // On failure the error is logged, loading is switched off and shown through uiHandler,
        // while the context stays LoadScreenData, so a later reload goes through the base class.
        viewModelScope.launchWithStrategy(
            block = {
                val paymentData = payload.paymentMethodChangedData
                val response = withContext(dispatchersProvider.default) {
                    // Zoom, visible area, centre, bonus state, payment type and previous
                    // confirmationData are all request inputs, so changing any of them needs a new
                    // load; the response is handled after withContext returns to the launching
                    // scope.
                    fixTariffMapInteractor.loadFixTariffForMap(
                        screenData.carId,
                        screenData.tariffId,
                        payload.currentZoom,
                        payload.currentMapArea,
                        payload.centerCoordinates,
                        payload.bonusUsageState,
                        paymentData?.paymentMethodType,
                        payload.confirmationData
                    )
                }
                handleFixTariffResponse(response)
            },
            onError = { error ->
                Timber.e(error)
                payload.isDataLoading = false
                updateScreenState()
                uiHandler.showError(error)
            }
        )
    }

    // After the base loads the default zones, an address search is started through onUiAction,
    // which passes SearchAddress on to the base via its else branch.
    override fun loadDefaultZones() {
        super.loadDefaultZones()
        onUiAction(MapSelectAddressScreenUiAction.SearchAddress)
    }

    // These three zone types are the ones loaded by default for this map.
    override fun defaultZoneTypes(): List<GeoZoneType> {
        return listOf(GeoZoneType.Parking, GeoZoneType.Paid, GeoZoneType.Driving)
    }

    // Zones are requested for this car only: carId is passed as a string and regionId is left
    // null.
    override suspend fun loadZone(geoZoneType: GeoZoneLoadable) =
        geoZonesInteractor.loadGeoZonesForCar(
            type = geoZoneType,
            carId = screenData.carId.toString(),
            regionId = null
        )

    // Only GeoZonesInfoClick is handled here; every other action goes to the base class unchanged.
    override fun onUiAction(action: UiAction) {
        when (action) {
            is FixTariffMapScreenUiAction.GeoZonesInfoClick -> {
                uiHandler.showGeoZonesInfo()
            }

            else -> {
                super.onUiAction(action)
            }
        }
    }

    override fun onLocationPermissionResult(isGranted: Boolean) {
        // While the notification prompt is pending, the result routed here resumes booking through
        // bookIfAvailable, which checks availability again, so isGranted itself is not read in
        // this branch.
        if (payload.currentActionContext is FixTariffMapActionContext.CheckNotificationPermissions) {
            payload.currentActionContext = null
            bookIfAvailable()
        } else {
            super.onLocationPermissionResult(isGranted)
        }
    }

    override fun onDialogClick(data: ClickData) {
        // Accept leads to app settings or a system permission request; cancel drops the context so
        // later permission results go back to the base handler.
        if (payload.currentActionContext == FixTariffMapActionContext.CheckNotificationPermissions) {
            data.dataId.runIfAccept {
                handleNotificationPermissionCheck()
            }

            data.dataId.runIfCancel {
                payload.currentActionContext = null
            }
        }
    }

    override fun reloadScreenData() {
        // Repeats the failed step instead of reloading the map: BookingCar rebuilds the order from
        // the current payload, and ChangePaymentMethod replays the saved selection; the returns
        // keep the base reload from also running.
        when (payload.currentActionContext) {
            is FixTariffMapActionContext.BookingCar -> {
                bookCar()
                return
            }

            is FixTariffMapActionContext.ChangePaymentMethod -> {
                payload.paymentMethodChangedData?.let {
                    changePaymentMethod(it)
                }
                return
            }

            else -> {
                super.reloadScreenData()
            }
        }
    }

    override fun onErrorClick(actionId: String) {
        when (actionId) {
            "priceChanged" -> {
                tariffsUpdateTrigger.publish(CarTariffsUpdateMethod.HARD)
                uiHandler.hideDialog()
            }

            "carAlreadyBooked" -> {
                uiHandler.hideDialog()
            }

            else -> {
                super.onErrorClick(actionId)
            }
        }
    }

    override fun onOkAction(actionOk: SduiAction.Ok) {
        // CAR_RESERVE starts the availability, notification and restrictions chain, RETRY reloads
        // everything, and unknown action ids are ignored.
        when (actionOk.actionId) {
            ActionId.CAR_RESERVE -> {
                bookIfAvailable()
            }

            ActionId.PAYMENT_METHODS -> {
                uiHandler.openPaymentMethods()
            }

            ActionId.INSURANCE -> {
                uiHandler.openInsurance()
            }

            ActionId.RETRY -> {
                loadScreenData()
            }

            else -> Unit
        }
    }

    override fun onToggleAction(actionData: ControlUiBlockAction.Toggle) {
        when (actionData.actionId) {
            // The new bonus state is written and shown at once, then the tariff is reloaded
            // because bonusUsageState is a parameter of the tariff request.
            SwitchActionId.BONUSES -> {
                payload.bonusUsageState = if (actionData.isToggled) {
                    BonusUsageState.Off
                } else {
                    BonusUsageState.On
                }
                updateScreenState()
                loadScreenData()
            }

            else -> Unit
        }
    }

    private fun handleNotificationPermissionCheck() {
        // When the system can no longer show the request, only the app settings screen can grant
        // it; otherwise a normal request is made.
        if (isNotificationPermissionPermanentlyDenied()) {
            uiHandler.openAppSettings()
        } else {
            uiHandler.requestNotificationPermission()
        }
    }

    private fun showNotificationPermissionPrompt() {
        analytics.track(settingsEvents.notificationsRequiredRestrictEvent())
        // The context is set before the dialog appears so that onDialogClick and
        // onLocationPermissionResult take their notification branches; the denied flag lets the
        // dialog match the action that accept will take.
        payload.currentActionContext = FixTariffMapActionContext.CheckNotificationPermissions
        val isPermissionPermanentlyDenied = isNotificationPermissionPermanentlyDenied()
        uiHandler.showNotificationDialog(isPermissionPermanentlyDenied)
    }

    private fun isNotificationPermissionPermanentlyDenied(): Boolean {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        val isSupported = permissionsChecker.isPermissionSupported(permission)
        val shouldShowRationale = permissionsChecker.shouldShowRationale(permission)
        // Supported and no rationale gives true; an unsupported permission gives false, so the
        // request path is chosen instead of settings.
        return isSupported && !shouldShowRationale
    }

    // A newly picked payment method is applied on the server through changePaymentMethod, while a
    // change in the card list only reloads the tariff.
    private fun observeChangePaymentMethods() {
        paymentMethodObserver.observe()
            .onEach { paymentData ->
                changePaymentMethod(paymentData)
            }
            .launchIn(viewModelScope)

        paymentCardListObserver.observe()
            .onEach {
                loadScreenData()
            }
            .launchIn(viewModelScope)
    }

    private fun changePaymentMethod(paymentData: PaymentMethodChangedData) {
        // Context and selection are stored first so reloadScreenData can replay this exact change
        // after a failure; on error both are kept, and only the progress flags are reset.
        payload.currentActionContext = FixTariffMapActionContext.ChangePaymentMethod
        payload.paymentMethodChangedData = paymentData

        payload.isOverlayProgressEnabled = true
        payload.isDataLoading = true
        updateScreenState()

        viewModelScope.launchWithStrategy(
            block = {
                val notification = withContext(dispatchersProvider.default) {
                    // The type is sent by its value together with the card id; a non-null result
                    // is shown as a toast.
                    paymentMethodsRepo.changePaymentMethod(
                        paymentType = paymentData.paymentMethodType.value,
                        id = paymentData.id
                    )
                }

                notification?.let {
                    uiHandler.showToast(it)
                }

                payload.currentActionContext = null
                payload.isOverlayProgressEnabled = false
                payload.isDataLoading = false
                updateScreenState()
                loadScreenData()
            },
            onError = { error ->
                uiHandler.showError(error)
                payload.isOverlayProgressEnabled = false
                payload.isDataLoading = false
                updateScreenState()
            }
        )
    }

    // Any insurance selection reloads the tariff so its price and modules reflect the choice.
    private fun observeInsuranceSelection() {
        insuranceSelectionObserver.observe()
            .onEach {
                loadScreenData()
            }
            .launchIn(viewModelScope)
    }

    private fun bookIfAvailable() {
        // Availability is checked at once, with no coroutine: notifications needed shows the
        // prompt, and Allowed opens a reservation restrictions check keyed by the string form of
        // confirmationData.
        val status = bookingAvailabilityVerifier.checkAvailability()
        when (status) {
            is BookingAvailabilityStatus.NeedForEnableNotifications -> {
                showNotificationPermissionPrompt()
            }

            is BookingAvailabilityStatus.Allowed -> {
                val restrictionsFlow = RestrictionsFlow.Load(
                    type = RestrictionsType.Reserve(payload.confirmationData.toString())
                )

                checkRestrictions(restrictionsFlow)
            }
        }
    }

    private fun observeQuizResults() {
        // Quiz success retries the booking with the quiz id, failure reopens the quiz dialog with
        // only the error, and other errors are logged.
        bookQuizDelegate.onFirstAttach(
            onQuizSuccess = ::bookCarAfterQuiz,
            onQuizFailure = ::showQuizError,
            onError = Timber::e,
        )
    }

    private fun bookCarAfterQuiz() {
        // The quiz id is added to the existing bookingInfo; when bookingInfo is null it stays null
        // and bookCar relies on getBookOrder.
        payload.bookingInfo = payload.bookingInfo?.copy(quizResultId = bookQuizDelegate.getQuizId())
        bookCar()
    }

    private fun showQuizDialog(description: QuizDescription?, errorDescription: QuizErrorDescription) {
        uiHandler.openQuiz(description, errorDescription)
    }

    private fun showQuizError(description: QuizErrorDescription) {
        // Shows the dialog with no quiz description, only the error.
        showQuizDialog(null, description)
    }

    private fun observeRestrictionsStatus() {
        // Results of the restrictions screen opened by checkRestrictions come back through this
        // stream; the flow passes through ignoreError before being launched.
        restrictionsStateObserver.observeState()
            .onEach {
                handleRestrictionsStatus(it.status)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun checkRestrictions(restrictionsFlow: RestrictionsFlow) {
        // Marks the reserve button as busy with overlay progress before opening the restrictions
        // screen; the outcome arrives through observeRestrictionsStatus, not as a return value.
        payload.currentActionContext = FixTariffMapActionContext.CheckRestrictions
        payload.processingActionId = ActionId.CAR_RESERVE
        payload.isOverlayProgressEnabled = true
        updateScreenState()

        uiHandler.openRestrictions(restrictionsFlow)
    }

    private fun handleRestrictionsStatus(status: RestrictionsStatus) {
        // Loading keeps the overlay on, Passed proceeds to booking, and Error or Rejected clear
        // the busy button and overlay; other statuses change nothing.
        when (status) {
            is RestrictionsStatus.Loading -> {
                payload.isOverlayProgressEnabled = true
                updateScreenState()
            }

            is RestrictionsStatus.Passed -> {
                bookCar()
            }

            is RestrictionsStatus.Error, is RestrictionsStatus.Rejected -> {
                payload.processingActionId = null
                payload.isOverlayProgressEnabled = false
                updateScreenState()
            }

            else -> Unit
        }

    }

    private fun bookCar() {
        // With no order, every busy flag and the context are cleared so the screen is usable
        // again.
        val bookOrder = getBookOrder()
        if (bookOrder == null) {
            payload.processingActionId = null
            payload.currentActionContext = null
            payload.isOverlayProgressEnabled = false
            updateScreenState()
            return
        }

        // BookingCar makes reloadScreenData retry this booking after an error, because the context
        // is left unchanged on failure.
        payload.currentActionContext = FixTariffMapActionContext.BookingCar
        payload.processingActionId = ActionId.CAR_RESERVE
        payload.isOverlayProgressEnabled = true
        updateScreenState()

        // Success clears the rent-update flag, busy button and context, then closes the dialog; on
        // error a RentUpdateException sets hasRentUpdateError, so the next attempt sends RentOnly,
        // and the error is passed to handleBookingError.
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    bookingInteractor.placeBooking(bookOrder)
                }
                payload.hasRentUpdateError = false
                payload.processingActionId = null
                payload.currentActionContext = null
                updateScreenState()
                uiHandler.hideDialog()
            },
            onError = { error ->
                if (error is RentUpdateException) payload.hasRentUpdateError = true
                payload.processingActionId = null
                Timber.e(error)
                updateScreenState()
                handleBookingError(error)
            }
        )
    }

    private fun getBookOrder(): BookOrder? {
        // Example: hasRentUpdateError true gives RentOnly even with bookingInfo set; false with
        // bookingInfo gives BookFirst; neither gives null, which bookCar treats as nothing to
        // book.
        return when {
            payload.hasRentUpdateError -> BookOrder.RentOnly
            // The non-null assertion is needed because a mutable payload property does not
            // smart-cast; the condition on the same branch guards it.
            payload.bookingInfo != null -> BookOrder.BookFirst(payload.bookingInfo!!)
            else -> null
        }
    }

    private fun handleBookingError(error: Throwable) {
        // A required quiz shows the quiz with a REQUIRED error built from the exception's title
        // and message, a blocked quiz shows only its error, restrictions start a Check flow, and
        // anything else is shown as a generic error.
        when (error) {
            is QuizRequiredException -> {
                val quizErrorDescription = QuizErrorDescription(
                    title = error.title,
                    message = error.message,
                    type = QuizDialogErrorType.REQUIRED
                )

                showQuizDialog(error.quizDescription, quizErrorDescription)
            }

            is QuizBlockException -> {
                showQuizDialog(null, error.description)
            }

            is ThereAreRestrictionsException -> {
                // Without a serialized field, the method returns and no restrictions check is
                // opened.
                val restrictionsFlow = RestrictionsFlow.Check(error.getSerializedField() ?: return)

                checkRestrictions(restrictionsFlow)
            }

            else -> {
                uiHandler.showError(error)
            }
        }
    }

    private fun handleFixTariffResponse(response: FixTariffResponse) {
        // A null fixTariff clears every tariff section on screen, while polygons are always
        // replaced by the response's own.
        payload.header = response.fixTariff?.header
        payload.modules = response.fixTariff?.modules
        payload.buttons = response.fixTariff?.buttons
        payload.destination = response.fixTariff?.destination
        payload.polygons = response.polygons
        payload.label = response.fixTariff?.label
        // The reservation data feeds both the next tariff request and the reservation restrictions
        // key built in bookIfAvailable.
        payload.confirmationData = response.reservationData
        payload.reservationData = response.reservationData
        // Rebuilt on every load from the reservation string and screen source, so a quizResultId
        // added earlier is not carried over.
        payload.bookingInfo = BookingInfo(
            reservation = response.reservationData.toString(),
            source = BookingConfirmationSource.Fix(screenData.source),
        )
        payload.isDataLoading = false
        // Loading is done, so the pending context is cleared and later requests are marked as not
        // the first.
        payload.currentActionContext = null
        payload.isFirstRequest = false
        updateScreenState()
    }
}
