/*
 * Drives a booking details screen: it loads one booking by id into the UI handler, keeps the
 * latest result in a cache, and reloads whenever either payment observer emits. onUiAction routes
 * user actions to navigation, shared action dispatch, cancellation or payment. Cancellation
 * fetches the booking history, then shows a bottom sheet and a toast, then loads feedback and
 * opens it before reloading. Payment fetches a status and pushes the cached details back to the
 * UI. On success it shows a toast and reloads; otherwise it reports through ErrorManager. Payment
 * and success toasts read the cache, so at least one load must have succeeded first.
 */
package ru.belnolor.rents_long.presentation.mybookingsdetails

import androidx.lifecycle.viewModelScope
import timber.log.Timber

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rent_feedback.domain.entity.RentType
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.mybookingsdetails.mapper.NotificationFactory
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiAction
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiAction
import ru.belnolor.rents_long.ui.common.error.manager.ErrorManager
import ru.belnolor.rents_long.ui.common.error.manager.ErrorUiData
import ru.belnolor.rents_long.ui.common.error.manager.TextComponent
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiAction
import ru.belnolor.rents_long_api.domain.entity.booking.PayBookingStatus
import ru.belnolor.rents_long_api.domain.entity.booking_details.BookingDetails
import ru.belnolor.rents_long_api.domain.entity.common.PaymentWidgetData
import ru.belnolor.rents_long_api.domain.interactor.BookingDetailsInteractor
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

class DetailsViewModel(
    private val bookingId: String,
    private val bookingDetailsInteractor: BookingDetailsInteractor,
    private val uiHandler: DetailsUiHandler,
    private val errorManager: ErrorManager,
    private val notificationFactory: NotificationFactory,
    private val toastManager: ToastManager,
    private val commonActionProcessor: CommonActionProcessor,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val paymentCardListObserver: PaymentCardListObserver,
    private val rentFeedbackInteractor: RentFeedbackInteractor,
    private val resourceManager: ResourceManager,
) : BaseViewModel() {

    /**
     * Set only in showDetails, so it stays null until the first successful load;
     * requireCachedDetails throws while it is null.
     */
    private var cachedDetails: BookingDetails? = null

    /**
     * Incremented by every loadData call so that only the newest request may touch the UI. For
     * example, if loads 1 and 2 overlap and load 1 finishes last, its version 1 no longer equals
     * 2, and its result or error is dropped.
     */
    private var loadVersion = 0

    val state = uiHandler.state
    val effects = uiHandler.events

    /**
     * The first load starts before the subscription, and every later observer emission triggers
     * another load.
     */
    init {
        loadData()
        listenPaymentChanges()
    }

    private fun loadData() {
        // The version is captured before the suspending call and compared after it resumes, which
        // is what discards stale responses.
        val version = ++loadVersion
        uiHandler.showLoading()
        viewModelScope.launchWithStrategy(
            block = {
                val details = bookingDetailsInteractor.loadBookingDetails(bookingId)
                if (version == loadVersion) showDetails(details)
            },
            onError = {
                Timber.d(it)
                if (version == loadVersion) uiHandler.showError()
            },
        )
    }

    private fun showDetails(details: BookingDetails) {
        cachedDetails = details
        uiHandler.updateDetails(details)
    }

    /**
     * Each emission from either flow starts a new loadData, so a burst of emissions causes
     * overlapping loads, of which only the last is shown because of loadVersion.
     */
    private fun listenPaymentChanges() {
        merge(
            paymentMethodObserver.observe(),
            paymentCardListObserver.observe(),
        ).onEach { loadData() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * No onError is passed here, so failures get launchWithStrategy's default handling. The
     * feedback screen opens only after loadRentFeedback returns, and the details are reloaded
     * afterwards.
     */
    private fun loadCancellationReasons() {
        viewModelScope.launchWithStrategy {
            val rentType = RentType.LONG
            rentFeedbackInteractor.loadRentFeedback(bookingId, rentType)
            val params = RentFeedbackStartParams(bookingId, rentType)
            uiHandler.openFeedback(params)
            loadData()
        }
    }

    /**
     * Retry from the cancellation error runs the cancellation again.
     */
    private fun confirmBookingCancellation() {
        // The flag is raised before the request starts and lowered only in onError; on success it
        // is left as is.
        uiHandler.showCancelBooking(true)
        viewModelScope.launchWithStrategy(
            block = {
                bookingDetailsInteractor.loadBookingHistory(bookingId)
                uiHandler.openBottomSheet()
                toastManager.show(notificationFactory.createDefaultToast())
                loadCancellationReasons()
            },
            onError = { error ->
                Timber.e(error)
                uiHandler.showCancelBooking(false)
                errorManager.show(
                    error,
                    ::buildCancelError,
                    ::confirmBookingCancellation,
                )
            },
        )
    }

    private fun payBooking() {
        // Both the success and error paths push the cached details back into the UI handler before
        // reporting the outcome.
        uiHandler.setPaymentLoading()
        viewModelScope.launchWithStrategy(
            block = {
                val status = bookingDetailsInteractor.loadBookingStatus(bookingId)

                requireCachedDetails().let(uiHandler::updateDetails)

                handlePayStatus(status)
            },
            onError = { error ->
                Timber.e(error)

                requireCachedDetails().let(uiHandler::updateDetails)

                errorManager.show(error, onClick = ::payBooking)
            },
        )
    }

    private fun handlePayStatus(status: PayBookingStatus) {
        // The three status variants are handled exhaustively. Only Success reloads the details;
        // the two error variants go to ErrorManager.
        when (status) {
            is PayBookingStatus.Success -> {
                val toastData = buildSuccessToast(status)
                toastManager.show(toastData)

                loadData()
            }

            is PayBookingStatus.ErrorNotification -> showErrorNotification(status)

            is PayBookingStatus.ErrorDialog -> showErrorDialog(status)
        }
    }

    private fun hideLoading() {
        uiHandler.showCancelBooking(false)
    }

    /**
     * Actions not listed here are ignored by the else branch.
     */
    fun onUiAction(uiAction: UiAction) {
        when (uiAction) {
            DetailsUiAction.OnBackClick -> uiHandler.goBack()
            DetailsUiAction.OnTryAgainClick -> loadData()
            // The cancel click only lowers the cancel-booking flag; the actual cancellation starts
            // on OnCancelBookingConfirmed.
            DetailsUiAction.OnCancelBookingClick -> hideLoading()
            DetailsUiAction.OnCancelBookingConfirmed -> confirmBookingCancellation()
            is BookingInfoUiAction.ItemClick -> commonActionProcessor.dispatchAction(uiAction.action)
            DetailsUiAction.OnAskQuestionClick -> uiHandler.openChat()
            is DocumentsBlockUiAction.DocumentClick -> commonActionProcessor.dispatchAction(uiAction.action)
            is PaymentWidgetUiAction.OnPaymentButtonClick -> payBooking()
            else -> Unit
        }
    }

    /**
     * The throwable is ignored, so every cancellation failure produces the same toast built from a
     * string resource.
     */
    private fun buildCancelError(
        @Suppress("UNUSED_PARAMETER") error: Throwable?,
    ): ErrorUiData {
        val errorMessage = resourceManager.getString(R.string.j)

        return ErrorUiData.NotificationToast(errorMessage)
    }

    private fun buildSuccessToast(payload: PayBookingStatus.Success): ToastUiData {
        val message = payload.message
        // This is true only when the widget data and its progress both exist and every step is
        // filled. A null widget or null progress gives false through orFalse, while an empty list
        // gives true because all holds on an empty list. For example, a progress of filled,
        // filled, unfilled gives false.
        val isPaid = requireCachedDetails().paymentWidgetData?.progress?.all(PaymentWidgetData.Progress::isFilled).orFalse()
        // A non-empty message from the status takes priority over the paid check.
        return when {
            !message.isNullOrEmpty() -> notificationFactory.createMessageToast(message)
            isPaid -> notificationFactory.createToastWithSecondTitle()
            else -> notificationFactory.createToastWithFirstTitle()
        }
    }

    private fun buildErrorDialog(
        payload: PayBookingStatus.ErrorDialog,
        @Suppress("UNUSED_PARAMETER") error: Throwable?,
    ): ErrorUiData {
        // A null subtitle becomes an empty text, and the button title always comes from a fixed
        // string resource.
        return ErrorUiData.BottomSheet(
            title = TextComponent.Param(payload.title),
            subtitle = TextComponent.Param(payload.subtitle.orEmpty()),
            buttonTitle = TextComponent.ResId(R.string.e),
        )
    }

    private fun buildNotificationError(
        payload: PayBookingStatus.ErrorNotification,
        @Suppress("UNUSED_PARAMETER") error: Throwable?,
    ): ErrorUiData {
        return ErrorUiData.NotificationToast(payload.message)
    }

    private fun showErrorNotification(payload: PayBookingStatus.ErrorNotification) {
        // A notification-style payment error offers a retry that reruns payBooking, while
        // showErrorDialog passes no onClick.
        errorManager.show(customError = { buildNotificationError(payload, it) }, onClick = ::payBooking)
    }

    private fun showErrorDialog(payload: PayBookingStatus.ErrorDialog) {
        errorManager.show(customError = { buildErrorDialog(payload, it) })
    }

    /**
     * Throws IllegalStateException with the given message if no details have been loaded yet.
     */
    private fun requireCachedDetails(): BookingDetails {
        return checkNotNull(cachedDetails) {
            "Нет закэшированных данных."
        }
    }
}
