/*
 * Runs the booking version of the confirmation screen. It loads tariff confirmation data using the
 * chosen insurances, booking package, payment method and bonus setting, then turns user actions
 * into booking attempts. A booking starts in checkBookingAvailability, which may first ask for
 * notification permission and then hands off to a restrictions check. When restrictions report
 * Passed, bookCar places the order and publishes progress; booking errors lead to a quiz, another
 * restrictions check or a retryable error sheet. Listeners started in onInit react to
 * payment-method changes, constructor option picks, quiz results and debt payments. State is split
 * between the base payload (screen data, data state) and payloadFlow (booking selections and
 * BookingInfo).
 */
package ru.belnolor.confirmation_booking.presentation

import android.Manifest
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.exceptions.QuizBlockException
import ru.belnolor.car.domain.exceptions.QuizRequiredException
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.exceptions.ThereAreRestrictionsException
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation.domain.entity.ConfirmationParams
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.presentation.ConfirmationViewCommand
import ru.belnolor.confirmation.presentation.ConfirmationViewModel
import ru.belnolor.confirmation.presentation.data.ConfirmationDataState
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifier
import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus
import ru.belnolor.confirmation_booking.domain.entity.BookingFlowConfirmationData
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingInteractor
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressPublisher
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.confirmation_booking.presentation.mapper.BookingConfirmationUiDataMapper
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionObserver
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizDialogErrorType
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Booking confirmation view model built on ConfirmationViewModel. It keeps its own payloadFlow
 * beside the inherited payload and overrides the base hooks for fetching, reloading, actions,
 * permissions and restriction results.
 */
internal class BookingConfirmationViewModel(
    private val runner: CoroutineRunner,
    private val params: BookingConfirmationStartParams,
    private val errorMapper: ErrorUiMapper,
    private val bookingRepo: BookingRepo,
    private val insuranceWorker: InsuranceWorker,
    private val tariffsUpdatePublisher: CarTariffsUpdatePublisher,
    private val availabilityVerifier: BookingAvailabilityVerifier,
    private val dialogsUiMapper: CommonDialogsUiMapper,
    private val coordinator: Coordinator<ConfirmationPath>,
    private val bookingInteractor: BookingInteractor,
    private val quizDelegate: BookQuizDelegate,
    private val progressPublisher: BookingProgressPublisher,
    private val analyticsSender: CommonAnalyticsSender,
    private val permissionsChecker: PermissionsChecker,
    private val dispatchersProvider: DispatchersProvider,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val paymentMethodsRepo: PaymentMethodsRepo,
    private val constructorBookingObserver: ConstructorBookingOptionObserver,
    private val actionProcessor: CommonActionProcessor,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
    private val analytics: Analytics,
    private val settingsEvents: NotificationSettingsEvents,
    // Подписка на результат оплаты,
    // чтобы продолжить бронирование после успешной оплаты долгов.
    private val unpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    uiDataMapper: BookingConfirmationUiDataMapper,
) : ConfirmationViewModel(params, runner, uiDataMapper, actionProcessor) {

    override val coroutineRunner: CoroutineRunner = runner

    // Booking-only selections that shape the next confirmation request: package id and its changed
    // flag, payment-method change, first-request flag and the BookingInfo used to place an order.
    // It is separate from the inherited payload, so writes here are not guarded by
    // synchronized(payload).
    private val payloadFlow: MutableStateFlow<BookingConfirmationViewPayload> =
        createStateFlow(BookingConfirmationViewPayload())

    // Nothing is sent when analyticsData is null. Only the externally initialised fetch passes
    // this as onReady.
    private fun sendCommonAnalytics(data: ConfirmationData) {
        data.common.analyticsData?.let(analyticsSender::sendAnalyticsData)
    }

    // Returns null when no data is loaded yet or when the loaded flow is not a
    // BookingFlowConfirmationData.
    private fun getBookingFlowData(): BookingFlowConfirmationData? {
        return payload.value.currentData?.flow as? BookingFlowConfirmationData
    }

    // Quiz and restriction errors navigate away and return early, so no error sheet appears. For
    // ThereAreRestrictionsException with a null serialized field, the `?: return` leaves the whole
    // function, so neither restrictions nor the sheet are shown. Every other error falls through
    // to the sheet below.
    private fun handleBookingError(error: Throwable) {
        when (error) {
            is QuizRequiredException -> {
                val required = QuizErrorDescription(
                    title = error.title,
                    message = error.message,
                    type = QuizDialogErrorType.REQUIRED
                )
                openQuiz(error.quizDescription, required)
                return
            }

            is QuizBlockException -> {
                openQuiz(quizDescription = null, error.description)
                return
            }

            is ThereAreRestrictionsException -> {
                openRestrictions(RestrictionsFlow.Check(error.getSerializedField() ?: return))
                return
            }
        }
        // Retry rebuilds the order from the saved BookingInfo. A RentUpdateException retries with
        // BookOrder.RentOnly and any other error repeats BookFirst. With no bookingInfo, retry
        // does nothing. Other action ids go to performAction.
        showError(error) { actionId: String ->
            when (actionId) {
                "retry" -> {
                    payloadFlow.value.bookingInfo?.let { bookingInfo ->
                        val bookOrder = if (error is RentUpdateException) {
                            BookOrder.RentOnly
                        } else {
                            BookOrder.BookFirst(bookingInfo)
                        }
                        bookCar(bookOrder)
                    }
                }
                else -> performAction(actionId)
            }
        }
    }

    // Each payment-method change first refreshes the payment items inside the current uiBlocks and
    // pushes that state. Then it either reloads directly (promised payment with the feature on) or
    // goes through changePaymentMethod, which calls the repo before reloading.
    private fun listenChangePaymentMethods() {
        paymentMethodObserver.observe()
            .onEach { paymentChangedData ->
                synchronized(payload) {
                    payload.value = payload.value.let { viewPayload ->
                        viewPayload.copy(
                            currentData = viewPayload.currentData?.run {
                                copy(
                                    common = common.copy(
                                        uiBlocks = uiDataMapper.replacePaymentMethodsItems(common.uiBlocks),
                                    ),
                                )
                            },
                        )
                    }
                }
                pushState()
                if (paymentChangedData.paymentMethodType == PaymentMethodType.PROMISED_PAYMENT &&
                    Feature.PromisedPayment.isEnabled()
                ) {
                    // Clearing paymentMethodChangedData means the reload sends no payment type.
                    // ConfirmationParams is then built only if the package changed or a bonus
                    // setting exists.
                    payloadFlow.value = payloadFlow.value.copy(paymentMethodChangedData = null)
                    loadData(false)
                } else {
                    changePaymentMethod(paymentChangedData)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // Ties debt payment to the booking flow. Failure returns to Data and InProgress shows Sending.
    // Success resumes booking through the availability check only when a BookingInfo exists;
    // otherwise it just returns to Data.
    private fun listenPaymentResult() {
        unpaidPayResultObserver.observePayResult()
            .onEach { state ->
                when (state) {
                    is PayResultState.Failure -> updateDataState(ConfirmationDataState.Data)
                    is PayResultState.InProgress -> updateDataState(ConfirmationDataState.Sending)
                    is PayResultState.Success -> {
                        if (payloadFlow.value.bookingInfo != null) {
                            checkBookingAvailability()
                        } else {
                            updateDataState(ConfirmationDataState.Data)
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    // Registers quiz callbacks with the delegate. Delegate errors are only logged.
    private fun listenQuizResults() {
        quizDelegate.onFirstAttach(
            onQuizSuccess = { applyQuizResult() },
            onQuizFailure = { showQuizError(it) },
            onError = Timber.Forest::e,
        )
    }

    // Stores the quiz id from the delegate in BookingInfo and books again with BookFirst. If
    // bookingInfo is null, null is written back and no booking is made.
    private fun applyQuizResult() {
        val bookingInfo = payloadFlow.value.bookingInfo
        val newBookingInfo = bookingInfo?.copy(quizResultId = quizDelegate.getQuizId())
        payloadFlow.value = payloadFlow.value.copy(bookingInfo = newBookingInfo)

        newBookingInfo?.let { info ->
            bookCar(BookOrder.BookFirst(info))
        }
    }

    private fun showQuizError(error: QuizErrorDescription) {
        openQuiz(quizDescription = null, error)
    }

    // A picked constructor option stores its id and sets isBookingPackageChanged. This makes the
    // next loadConfirmation send ConfirmationParams even without a payment or bonus change; the
    // flag is reset after that load succeeds.
    private fun listenSelectedConstructorOption() {
        constructorBookingObserver.observeOption()
            .onEach { optionId ->
                payloadFlow.value =
                    payloadFlow.value.copy(selectedBookingPackageId = optionId, isBookingPackageChanged = true)
                loadData(false)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    // Builds request params from both state holders, fetches on the default dispatcher, then
    // updates payloadFlow. If getTariffConfirmation throws, none of the later updates run, so the
    // first-request and package-changed flags keep their values.
    private suspend fun loadConfirmation(
        insuranceOptions: List<String>?,
        onReady: ((ConfirmationData) -> Unit)?,
    ): ConfirmationData {
        // Example: on the first request, insurances are always empty, even if insuranceOptions is
        // given. Later, an explicit list wins; with null, the keys selected in the current
        // uiBlocks are used, or an empty list when there is no data.
        val selectedOptions = if (payloadFlow.value.isFirstRequestConfirmationData) {
            // На первом показе берём страховки без выбора клиента
            emptyList()
        } else {
            insuranceOptions ?: insuranceWorker.getSelectedKeys(payload.value.currentData?.common?.uiBlocks ?: emptyList())
        }
        val packageId = payloadFlow.value.selectedBookingPackageId
        val isPackageChanged = payloadFlow.value.isBookingPackageChanged
        val selectedBonusPayment = payload.value.isBonusUsageEnabled
        val paymentChangedData = payloadFlow.value.paymentMethodChangedData
        val paymentMethodType = paymentChangedData?.paymentMethodType
        // Example: package unchanged, no payment change, bonus setting true gives
        // ConfirmationParams(null, packageId, true). With all three unset, additionalParams is
        // null.
        val selectedConfirmationParams = if (isPackageChanged || paymentMethodType != null || selectedBonusPayment != null) {
            ConfirmationParams(paymentMethodType, packageId, selectedBonusPayment)
        } else {
            null
        }
        val newParams = params.copy(
            selectedInsurancesIds = selectedOptions,
            additionalParams = selectedConfirmationParams,
        )
        val confirmationData: ConfirmationData = withContext(dispatchersProvider.default) {
            bookingRepo.getTariffConfirmation(newParams)
        }
        // Cleared before onReady runs, so any later request uses the selected insurances.
        payloadFlow.value = payloadFlow.value.copy(isFirstRequestConfirmationData = false)
        onReady?.invoke(confirmationData)
        // BookingInfo is rebuilt from only the reservation and source, so a quizResultId set
        // earlier is not carried over. The reservation is null when the flow is not booking data.
        payloadFlow.value = payloadFlow.value.copy(
            bookingInfo = BookingInfo(
                reservation = (confirmationData.flow as? BookingFlowConfirmationData)?.reservationData,
                source = params.source,
            ),
            isBookingPackageChanged = false,
        )
        return confirmationData
    }

    // External init takes insurance ids from the start params held in the base payload and sends
    // common analytics. An internal reload passes null, so the insurances selected on screen are
    // used.
    override suspend fun fetchConfirmationData(isExternalInit: Boolean): ConfirmationData {
        return if (isExternalInit) {
            val confParams = payload.value.params as? BookingConfirmationStartParams
            loadConfirmation(insuranceOptions = confParams?.selectedInsurancesIds) { confData -> sendCommonAnalytics(confData) }
        } else {
            loadConfirmation(insuranceOptions = null, onReady = null)
        }
    }

    // Passes the action's params string as payFullParams. The payment outcome comes back through
    // listenPaymentResult.
    private fun payRentDebts(params: String) {
        coordinator.navigate(
            ConfirmationPath.PayRentDebts(
                PayStartParams(
                    entityType = RentsHistoryEntityType.RENT,
                    source = PayStartSource.CAR_INFO,
                    payFullParams = params,
                ),
            ),
        )
    }

    // Does nothing when the action is not Ok or has no navigationPayload. Otherwise it forwards
    // the package id currently held in payloadFlow. The chosen option returns through
    // listenSelectedConstructorOption.
    private fun openExtraBooking(action: UiBlockAction.Ok?) {
        action?.navigationPayload?.let {
            coordinator.navigate(
                ConfirmationPath.BookingExtra(
                    ConstructorBookingStartParams(
                        payload = it,
                        selectedBookingPackageIdByUser = payloadFlow.value.selectedBookingPackageId,
                    ),
                ),
            )
        }
    }

    // The key is resolved from the processor's payload, not from the action. Keys other than the
    // two below are ignored.
    private fun handleBlockAction(
        action: UiBlockAction,
        payload: Any?,
    ) {
        when (actionProcessor.resolveActionKey(payload)) {
            "extraBooking" -> {
                openExtraBooking(action as? UiBlockAction.Ok)
            }

            "paymentMethods" -> {
                paymentMethodsRouter.openPaymentMethods(
                    PaymentMethodsStartParams(
                        PaymentMethodStage.Rent,
                        PaymentMethodsStartParams.Destination.PaymentMethods,
                    ),
                )
            }
        }
    }

    // Updates only dataState under the shared payload lock, then pushes the new state to the view.
    private fun updateDataState(state: ConfirmationDataState) {
        synchronized(payload) {
            payload.value =
                payload.value.copy(dataState = state)
        }
        pushState()
    }

    // Always shows a retryable sheet-style error. The caller decides what each action id does.
    private fun showError(
        error: Throwable,
        onActionClick: ((String) -> Unit),
    ) {
        commandEvent.value = ConfirmationViewCommand.ShowError(
            uiError = errorMapper.toUiError(error, retryable = true, forStyle = DialogStyle.Sheet),
            onActionClick = onActionClick,
        )
    }

    private fun showNotificationsDialog() {
        // True only when the platform supports POST_NOTIFICATIONS and no rationale is to be shown.
        // In that case accepting requests the permission at runtime; otherwise it opens app
        // settings.
        val isRationaleNeeded = permissionsChecker.isPermissionSupported(Manifest.permission.POST_NOTIFICATIONS) &&
            !permissionsChecker.shouldShowRationale(Manifest.permission.POST_NOTIFICATIONS)
        analytics.track(settingsEvents.notificationsRequiredRestrictEvent())
        commandEvent.value = ConfirmationViewCommand.ShowDialog(
            data = dialogsUiMapper.createNotificationsDialog(isAllowedForRequestNotifications = isRationaleNeeded),
            clickAction = { clickData ->
                handleNotificationDialogClick(isRationaleNeeded, clickData)
            },
        )
    }

    private fun handleNotificationDialogClick(isRationaleNeeded: Boolean, clickData: ClickData) {
        // The permission request runs through runIfAccept on the clicked item's id.
        clickData.id.runIfAccept {
            requestNotificationPermission(isRationaleNeeded)
        }
    }

    private fun requestNotificationPermission(isRationaleNeeded: Boolean) {
        if (isRationaleNeeded) {
            // The grant result comes back in onPermissionResult, which rechecks availability.
            commandEvent.value = ConfirmationViewCommand.RequestPermission(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            coordinator.navigate(ConfirmationPath.AppSettings)
        }
    }

    private fun openQuiz(quizDescription: QuizDescription?, errorDescription: QuizErrorDescription) {
        coordinator.navigate(
            ConfirmationPath.Quiz(
                quizDescription,
                errorDescription,
            ),
        )
    }

    // Reload here does not refetch confirmation data. It restarts the booking path through the
    // availability check.
    override fun reloadData() {
        checkBookingAvailability()
    }

    // NeedForEnableNotifications shows the notification dialog. Allowed starts a restrictions load
    // with the current reservation data; its result arrives in onRestrictionsStatus, which books
    // on Passed.
    private fun checkBookingAvailability() {
        when (availabilityVerifier.checkAvailability()) {
            is BookingAvailabilityStatus.NeedForEnableNotifications -> showNotificationsDialog()
            is BookingAvailabilityStatus.Allowed -> openRestrictions(
                flow = RestrictionsFlow.Load(
                    RestrictionsType.Reserve(
                        reservationData = getBookingFlowData()?.reservationData,
                    ),
                ),
            )
        }
    }

    // Started is published and the state set to Sending before the coroutine launches, so progress
    // shows at once. On success the promised-payment toast is hidden and Finished is published,
    // with no reset to Data. On failure Error is published, the state returns to Data, and the
    // error is then routed through handleBookingError.
    private fun bookCar(
        bookOrder: BookOrder,
    ) {
        progressPublisher.publishProgress(BookingProgress.Started)
        updateDataState(ConfirmationDataState.Sending)
        viewModelScope.launchWithStrategy(
            block = {
                withContext(Dispatchers.IO) {
                    // Runs the placement on the IO dispatcher. Its return value is not used.
                    bookingInteractor.placeBooking(bookOrder)
                }
                toastActionStatePublisher.publish(
                    MainMapToastActionState.HideAndRemove(MainMapToastActionState.ToastType.PromisedPayment),
                )

                progressPublisher.publishProgress(BookingProgress.Finished)
            },
            onError = { error ->
                progressPublisher.publishProgress(BookingProgress.Error)
                updateDataState(ConfirmationDataState.Data)
                handleBookingError(error)
            },
        )
    }

    // Calls the repo on the default dispatcher, shows a toast only when the repo returns a method,
    // then stores the change and reloads so the next request carries the new payment type. The
    // change is stored only after the repo call succeeds.
    private fun changePaymentMethod(data: PaymentMethodChangedData) {
        viewModelScope.launchWithStrategy(
            block = {
                // Получаем данные об обновлённом методе оплаты
                val paymentMethod = withContext(dispatchersProvider.default) {
                    paymentMethodsRepo.changePaymentMethod(
                        paymentType = data.paymentMethodType.value,
                        id = data.id,
                    )
                }
                // Показываем тост с выбранным способом оплаты
                paymentMethod?.run { toastManager.show(uiDataMapper.mapToast(uiBlock = this)) }
                payloadFlow.value = payloadFlow.value.copy(paymentMethodChangedData = data)
                loadData(refresh = false)
            },
            onError = { error ->
                // Ошибки смены способа оплаты
                commandEvent.value = ConfirmationViewCommand.ShowError(
                    uiError = errorMapper.toUiError(error, cancellable = true, retryable = true),
                    onActionClick = { actionId ->
                        when (actionId) {
                            "retry" -> changePaymentMethod(data)
                            else -> performAction(actionId)
                        }
                    },
                )
            },
        )
    }

    // priceChanged forces a hard tariff update before leaving. carAlreadyBooked asks for a return
    // to the map before leaving. Other ids are ignored.
    override fun performAction(actionId: String) {
        when (actionId) {
            "priceChanged" -> {
                tariffsUpdatePublisher.publish(CarTariffsUpdateMethod.HARD)
                exit()
            }

            "carAlreadyBooked" -> {
                progressPublisher.publishProgress(BookingProgress.NeedForAction.ReturnToMap)
                exit()
            }
        }
    }

    // payDebts opens debt payment with the action's params. Any other id goes to performAction.
    override fun onActionClicked(action: UiBlockAction.Ok) {
        when (action.actionId) {
            "payDebts" -> payRentDebts(action.params)
            else -> performAction(action.actionId)
        }
    }

    override fun onPermissionResult(permissionData: PermissionData) {
        super.onPermissionResult(permissionData)
        // Runs the check after any result for this permission, granted or not; the verifier
        // decides what comes next.
        if (permissionData.permission == Manifest.permission.POST_NOTIFICATIONS) checkBookingAvailability()
    }

    override fun onRestrictionsStatus(restrictionsStatus: RestrictionsStatus) {
        super.onRestrictionsStatus(restrictionsStatus)

        // Loading publishes Started. Passed books with BookFirst when a BookingInfo exists. Any
        // other status publishes Error.
        when (restrictionsStatus) {
            is RestrictionsStatus.Loading -> progressPublisher.publishProgress(BookingProgress.Started)
            is RestrictionsStatus.Passed -> payloadFlow.value.bookingInfo?.let { bookCar(BookOrder.BookFirst(it)) }
            else -> progressPublisher.publishProgress(BookingProgress.Error)
        }
    }

    override fun onUiBlockAction(action: UiBlockAction) {
        // The processor resolves the action and calls back with its payload for handleBlockAction.
        actionProcessor.dispatchAction(actionData = action) { payload ->
            handleBlockAction(action, payload)
        }
    }

    // Starts all four listeners after base init. Each flow collector, apart from the quiz
    // delegate, is launched in viewModelScope.
    override fun onInit() {
        super.onInit()
        listenQuizResults()
        listenChangePaymentMethods()
        listenSelectedConstructorOption()
        listenPaymentResult()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the quiz delegate registered in listenQuizResults.
        quizDelegate.onDestroy()
    }
}
