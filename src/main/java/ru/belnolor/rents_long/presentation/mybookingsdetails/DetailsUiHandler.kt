/*
 * Owns the booking details screen state and its one-shot commands. State lives in a StateFlow that
 * starts at Loading and moves between Loading, Error and Content through the update methods, with
 * the mapper building the Error and Content values. Commands go out on a shared flow with no
 * replay, so only collectors active at emit time receive them.
 */
package ru.belnolor.rents_long.presentation.mybookingsdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rents_long.presentation.mybookingsdetails.data.DetailsUiData
import ru.belnolor.rents_long.presentation.mybookingsdetails.mapper.DetailsUiMapper
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData
import ru.belnolor.rents_long.ui.mybookingsdetails.cancel.CancelBookingUiData
import ru.belnolor.rents_long_api.domain.entity.booking_details.BookingDetails

class DetailsUiHandler(private val uiMapper: DetailsUiMapper) {

    private val stateFlow = MutableStateFlow<DetailsUiData>(DetailsUiData.Loading)
    val state: StateFlow<DetailsUiData> = stateFlow.asStateFlow()

    /**
     * With unlimited extra buffer, tryEmit never fails for lack of room, so the emit methods need
     * no coroutine; with no subscribers, an emitted command is dropped.
     */
    private val eventFlow = MutableSharedFlow<DetailsCommands>(extraBufferCapacity = Int.MAX_VALUE)

    val events: Flow<DetailsCommands> = eventFlow.asSharedFlow()

    fun goBack() {
        eventFlow.tryEmit(DetailsCommands.Back)
    }

    fun openChat() {
        eventFlow.tryEmit(DetailsCommands.OpenChat)
    }

    fun openFeedback(params: RentFeedbackStartParams) {
        eventFlow.tryEmit(DetailsCommands.OpenFeedback(params))
    }

    fun showCancelBooking(isLoading: Boolean) {
        // isLoading chooses whether the sheet gets CancelBookingUiData.Loading or
        // CancelBookingUiData.Data; both are wrapped in the same CancelBooking type.
        val commandData = if (isLoading) {
            DetailsCommands.BottomSheet.Type.CancelBooking(CancelBookingUiData.Loading)
        } else {
            DetailsCommands.BottomSheet.Type.CancelBooking(CancelBookingUiData.Data)
        }
        eventFlow.tryEmit(DetailsCommands.BottomSheet(commandData))
    }

    fun openBottomSheet() {
        eventFlow.tryEmit(DetailsCommands.BottomSheet(null))
    }

    fun updateDetails(bookingDetails: BookingDetails) {
        stateFlow.update {
            // Carry the FAQ selection of the current content over to the new one
            val selectedFaqPosition = (state.value as? DetailsUiData.Content)?.faqList?.selectedItemPosition
            uiMapper.createDetailsContent(bookingDetails, selectedFaqPosition)
        }
    }

    fun showError() {
        stateFlow.update { DetailsUiData.Error(uiMapper.createErrorScreenState()) }
    }

    fun showLoading() {
        stateFlow.update { DetailsUiData.Loading }
    }

    fun setPaymentLoading() {
        stateFlow.update {
            // Outside Content there is no payment widget to mark, so the state becomes Loading;
            // for example, calling this while Error is shown switches to full-screen loading.
            if (it !is DetailsUiData.Content) return@update DetailsUiData.Loading
            // A null payment widget stays null, while isLoading is set to true either way.
            it.copy(
                paymentWidgetUiData = it.paymentWidgetUiData?.copy(
                    paymentButton = PaymentWidgetUiData.PaymentButton.Loading
                ),
                isLoading = true
            )
        }
    }
}
