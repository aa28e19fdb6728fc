/*
 * Drives the booking confirmation screen. It loads confirmation details for the car, region,
 * tariff, period and delivery location from the screen data, and turns payment button clicks into
 * a booking confirmation request. UI actions enter through processUiAction, and results go to the
 * UI handler, whose state and command flows the view collects. Each load bumps a version counter
 * so that only the newest load can update the screen. A change from either payment observer
 * triggers a reload.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData
import ru.belnolor.rents_long.presentation.booking.confirmation.mapper.BookingConfirmationNotificationFactory
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiAction
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiAction
import ru.belnolor.rents_long.ui.common.error.manager.ErrorManager
import ru.belnolor.rents_long.ui.common.error.manager.ErrorUiData
import ru.belnolor.rents_long.ui.common.error.manager.TextComponent
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiAction
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails
import ru.belnolor.rents_long_api.domain.entity.booking.CreateBookingStatus
import ru.belnolor.rents_long_api.domain.interactor.BookingConfirmationInteractor
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class BookingConfirmationViewModel(
    private val screenData: BookingConfirmationScreenData,
    private val uiHandler: BookingConfirmationUiHandler,
    private val actionProcessor: CommonActionProcessor,
    private val errorManager: ErrorManager,
    private val notificationFactory: BookingConfirmationNotificationFactory,
    private val toastManager: ToastManager,
    private val interactor: BookingConfirmationInteractor,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val paymentCardListObserver: PaymentCardListObserver,
    analyticsSender: AnalyticsSender,
) : BaseViewModel() {

    /**
     * Holds the details from the last load that was still the newest when it finished, and stays
     * null until one succeeds. createBooking confirms from this copy, and its error path uses it
     * to restore the details screen.
     */
    private var cachedDetails: BookingConfirmationDetails? = null

    /**
     * Every loadData call increments this counter. A load applies its result or error only if the
     * version it captured still matches.
     */
    private var loadVersion = 0

    val stateFlow = uiHandler.state
    val commandFlow = uiHandler.commandFlow

    init {
        analyticsSender.trackCheckout()

        // The first load starts before the observers are collected, so an early observer emission
        // just starts a newer load, and that load's result wins.
        loadData()
        listenPaymentMethodChanges()
    }

    /**
     * Takes the generic UiAction type because the shared booking-info, documents and
     * payment-widget blocks send their own action types here. Any action not matched is ignored.
     */
    fun processUiAction(uiAction: UiAction) {
        when (uiAction) {
            is BookingConfirmationScreenUiAction.Back -> {
                uiHandler.closeScreen()
            }

            is BookingConfirmationScreenUiAction.RefreshButtonClick -> {
                loadData()
            }

            is BookingConfirmationScreenUiAction.PromoCodeApplied -> {
                loadData()
            }

            is BookingInfoUiAction.ItemClick -> {
                // Item and document clicks carry their own action, which is passed unchanged to
                // the common processor.
                actionProcessor.dispatchAction(uiAction.action)
            }

            is DocumentsBlockUiAction.DocumentClick -> {
                actionProcessor.dispatchAction(uiAction.action)
            }

            is PaymentWidgetUiAction.OnPaymentButtonClick -> {
                createBooking()
            }

            else -> Unit
        }
    }

    /**
     * Shows the loading button first, then confirms using the cached details. If there are no
     * cached details, requireDetails throws and the error branch handles it.
     */
    private fun createBooking() {
        uiHandler.setPaymentButtonLoading()
        // After the status is handled, the snapshot taken at the start is shown again, which
        // clears the loading button whatever the status was. On failure, the latest cached details
        // are restored instead, and the error offers a retry that runs createBooking again.
        viewModelScope.launchWithStrategy(
            block = {
                val data = requireDetails()
                val status = interactor.confirmBooking(data.confirmData)
                handleCreateStatus(status)
                // Restores the details screen state after the payment button loading
                uiHandler.showDetails(data)
            },
            onError = { throwable ->
                Timber.e(throwable)
                cachedDetails?.let { uiHandler.showDetails(it) }
                errorManager.show(
                    error = throwable,
                    onClick = { createBooking() },
                )
            },
        )
    }

    private fun loadData() {
        // Example: a promo code reload gets version 2 while version 1 is still pending. When
        // version 1 returns, 1 != 2, so its data or error is dropped and only version 2 reaches
        // the screen.
        val version = ++loadVersion
        // Loading replaces any shown details until the newest request finishes.
        uiHandler.showLoading()
        viewModelScope.launchWithStrategy(
            block = {
                val data = interactor.loadConfirmation(
                    carId = screenData.carId,
                    regionCode = screenData.regionCode,
                    tariffId = screenData.tariffId,
                    dateTimePeriod = screenData.dateTimePeriod,
                    deliveryLocation = screenData.deliveryLocation,
                )
                if (version == loadVersion) setDetails(data)
            },
            onError = { throwable ->
                Timber.e(throwable)
                if (version == loadVersion) uiHandler.showError()
            },
        )
    }

    /**
     * A change from either observer triggers a full reload. The collection runs in viewModelScope,
     * so it stops when the view model is cleared.
     */
    private fun listenPaymentMethodChanges() {
        merge(
            paymentMethodObserver.observe(),
            paymentCardListObserver.observe(),
        ).onEach {
            loadData()
        }.ignoreError()
            .launchIn(viewModelScope)
    }

    private fun setDetails(data: BookingConfirmationDetails) {
        cachedDetails = data
        uiHandler.showDetails(data)
    }

    private fun openBooking(bookingId: String) {
        uiHandler.openBooking(bookingId)
    }

    /**
     * Success shows a toast and opens the new booking. The two error statuses are rendered with
     * the texts carried in the status.
     */
    private fun handleCreateStatus(status: CreateBookingStatus) {
        when (status) {
            is CreateBookingStatus.Success -> {
                toastManager.show(notificationFactory.createToast())
                openBooking(status.bookingId)
            }

            is CreateBookingStatus.ErrorNotification -> showNotificationError(status)
            is CreateBookingStatus.ErrorDialog -> showErrorDialog(status)
        }
    }

    /**
     * Throws when no load has succeeded yet, for example if the payment button is clicked while
     * the screen shows Loading or Error.
     */
    private fun requireDetails(): BookingConfirmationDetails {
        return cachedDetails
            ?: error("Нет закэшированных данных.")
    }

    /**
     * Clicking the toast retries the whole confirmation with the cached details.
     */
    private fun showNotificationError(status: CreateBookingStatus.ErrorNotification) {
        errorManager.show(
            customError = {
                ErrorUiData.NotificationToast(
                    title = status.message,
                )
            },
            onClick = { createBooking() },
        )
    }

    /**
     * A missing subtitle becomes empty text. On dismiss, a null or empty bookingId sends the user
     * back to the car; otherwise the booking with that id is opened.
     */
    private fun showErrorDialog(status: CreateBookingStatus.ErrorDialog) {
        errorManager.show(
            customError = {
                ErrorUiData.BottomSheet(
                    title = TextComponent.Param(status.title),
                    subtitle = TextComponent.Param(status.subtitle.orEmpty()),
                    buttonTitle = TextComponent.ResId(R.string.e),
                )
            },
            onDismiss = {
                val bookingId = status.bookingId
                if (bookingId.isNullOrEmpty()) {
                    uiHandler.backToCar()
                } else {
                    openBooking(bookingId)
                }
            },
        )
    }
}
